/*
 * Passes the kill-effect string straight through to ServerSettingsConfig for reads and writes; the
 * server-prefixed methods simply delegate to the plain getter and setter.
 */
package net.evvolio.system;

import net.evvolio.config.ServerSettingsConfig;

/**
 * 就是用来管理击杀特效用的
 * 存储在 ServerSettingsConfig 中
 */
public class KillEffectManager {
    // 特效类型常量
    public static final String NONE = "none";
    public static final String FLAIR_GUN = "flair_gun";
    
    /**
     * 检查是否启用信号枪特效
     */
    public static boolean isFlairGunEnabled() {
        // The comparison ignores case, so "FLAIR_GUN" or "Flair_Gun" in the config also enables
        // the effect.
        return getKillEffect().equalsIgnoreCase(FLAIR_GUN);
    }
    
    /**
     * 获取当前击杀特效设置
     */
    public static String getKillEffect() {
        return ServerSettingsConfig.getKillEffect();
    }
    
    /**
     * 设置击杀特效
     */
    public static void setKillEffect(String killEffect) {
        ServerSettingsConfig.setKillEffect(killEffect);
    }
    
    public static String getServerKillEffect() {
        return getKillEffect();
    }
    
    public static void setServerKillEffect(String killEffect) {
        setKillEffect(killEffect);
    }
}
