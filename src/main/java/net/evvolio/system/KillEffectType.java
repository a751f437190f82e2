/*
 * Lists the kill-effect choices, each holding the label returned by getDisplayName.
 */
package net.evvolio.system;

/**
 * 击杀特效类型枚举
 */
public enum KillEffectType {
    NONE("None"),
    FLAIR_GUN("Flare");
    
    private final String displayName;
    
    KillEffectType(String displayName) {
        this.displayName = displayName;
    }
    
    public String getDisplayName() {
        return displayName;
    }
}
