// Stand-in for the game's SoundEvents (the game is not served here): the vanilla sounds the mod names; the stand-in only records them.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * All but four of these locations are not the game's sound names, so any code reading a sound's
 * location sees other text here than in the game.
 */
public class SoundEvents {
    public static final SoundEvent f_11668_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla_11668"));
    public static final SoundEvent f_11677_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla_11677"));
    public static final SoundEvent f_11678_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla_11678"));
    public static final SoundEvent f_11688_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla_11688"));
    public static final SoundEvent f_11724_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla_11724"));
    public static final SoundEvent f_11725_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block.barrel.open"));
    public static final SoundEvent f_11745_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla_11745"));
    public static final SoundEvent f_11769_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla_11769"));
    public static final SoundEvent f_11770_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla_11770"));
    public static final SoundEvent f_11794_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla_11794"));
    public static final SoundEvent f_11871_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla_11871"));
    public static final SoundEvent f_11913_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.generic.explode"));
    public static final SoundEvent f_11937_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla_11937"));
    public static final SoundEvent f_11983_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla_11983"));
    public static final SoundEvent f_12011_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla_12011"));
    public static final SoundEvent f_12012_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla_12012"));
    public static final SoundEvent f_12018_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.item.break"));
    public static final SoundEvent f_12088_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla_12088"));
    public static final SoundEvent f_12512_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.tnt.primed"));
    public static final SoundEvent f_12630_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla_12630"));
    public static final SoundEvent f_12642_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla_12642"));
}
