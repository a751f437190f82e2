// Stand-in for the game's LivingEntity (the game is not served here): health, mob effects, equipment, item use and the Forge hooks the mod listens to.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private float health;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastSlots = new EnumMap<>(EquipmentSlot.class);
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private boolean dead;
    private float lastHurt;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = m_21233_();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            lastSlots.put(slot, ItemStack.f_41583_);
        }
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    /**
     * Always 20 in this stub, whereas in the game the maximum comes from the entity's max-health
     * attribute, so modifiers and other mob types can change it.
     */
    public float m_21233_() {
        return 20.0F;
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !m_21224_();
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance old = effects.get(instance.m_19544_());
        if (old == null || instance.m_19564_() > old.m_19564_()
                || (instance.m_19564_() == old.m_19564_() && (instance.m_267577_() || (!old.m_267577_() && instance.m_19557_() > old.m_19557_())))) {
            effects.put(instance.m_19544_(), instance);
            return true;
        }
        return false;
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    public boolean m_21219_() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return slots.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        slots.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    public void m_21190_(InteractionHand hand) {
    }

    public void m_21011_(InteractionHand hand, boolean updateSelf) {
    }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && !m_6117_()) {
            this.f_20935_ = stack;
            this.f_20936_ = stack.m_41779_();
            this.usedHand = hand;
        }
    }

    public boolean m_6117_() {
        return !f_20935_.m_41619_();
    }

    public ItemStack m_21211_() {
        return f_20935_;
    }

    public InteractionHand m_7655_() {
        return usedHand;
    }

    public void m_5810_() {
        this.f_20935_ = ItemStack.f_41583_;
        this.f_20936_ = 0;
    }

    public void m_21253_() {
        if (!f_20935_.m_41619_()) {
            f_20935_.m_41674_(m_9236_(), this, f_20936_);
        }
        m_5810_();
    }

    protected void m_21329_() {
        if (!f_20935_.m_41619_() && m_6117_()) {
            InteractionHand hand = usedHand;
            ItemStack result = f_20935_.m_41671_(m_9236_(), this);
            m_5810_();
            m_21008_(hand, result);
        }
    }

    private void updatingUsingItem() {
        if (!m_6117_()) {
            return;
        }
        if (m_21120_(usedHand) != f_20935_) {
            m_5810_();
            return;
        }
        f_20935_.m_41731_(m_9236_(), this, f_20936_);
        if (--f_20936_ == 0 && !m_9236_().f_46443_) {
            m_21329_();
        }
    }

    public void m_6135_() {
        // Jump Boost and sprinting add nothing here, unlike the game, so every jump starts at 0.42
        // upward.
        m_20334_(m_20184_().f_82479_, 0.42D, m_20184_().f_82481_);
        this.f_19812_ = true;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, fallDistance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        // Jump Boost is not taken off the distance here as it is in the game, so an entity with
        // that effect takes more fall damage than in play.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage > 0) {
            m_6469_(source, damage);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_20147_() || m_9236_().f_46443_ || m_21224_() || dead) {
            return false;
        }
        // A stronger hit during the first half of the invulnerable time lands here at its full
        // amount, while the game applies only the part above the last hit.
        if (f_19802_ > 10 && amount <= lastHurt) {
            return false;
        }
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        this.lastHurt = event.getAmount();
        this.f_19802_ = 20;
        // Worn armour takes a quarter of the hit, at least 1, as wear.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            ItemStack armour = m_6844_(slot);
            if (armour.m_41720_() instanceof ArmorItem) {
                armour.m_41622_(Math.max(1, (int) (event.getAmount() / 4.0F)), this, living -> { });
            }
        }
        LivingDamageEvent damage = new LivingDamageEvent(this, event.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage)) {
            return false;
        }
        // No armour, enchantment or resistance reduction is applied before health drops, unlike
        // the game, so the raw amount is dealt and is what LivingDamageEvent listeners see.
        m_21153_(health - damage.getAmount());
        if (m_21224_()) {
            m_6667_(source);
        }
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        this.dead = true;
        onDeath(source);
    }

    /**
     * The stub removes the entity at once and drops no loot, while the game keeps the body for its
     * death animation before removing it.
     */
    protected void onDeath(DamageSource source) {
        m_146870_();
    }

    public boolean isDead() {
        return dead;
    }

    protected void revive() {
        this.dead = false;
    }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) {
            return;
        }
        super.m_8119_();
        tickEffects();
        updatingUsingItem();
        detectEquipmentUpdates();
        if (f_19802_ > 0) {
            f_19802_--;
        }
        travel();
    }

    protected void travel() {
        if (m_20068_()) {
            m_6478_(MoverType.SELF, m_20184_());
        } else {
            m_20256_(m_20184_().m_82520_(0.0D, -0.08D, 0.0D));
            m_6478_(MoverType.SELF, m_20184_());
            m_20256_(m_20184_().m_82542_(0.91D, 0.98D, 0.91D));
        }
    }

    private void tickEffects() {
        Iterator<MobEffectInstance> iterator = effects.values().iterator();
        while (iterator.hasNext()) {
            MobEffectInstance instance = iterator.next();
            if (!instance.tick(this)) {
                iterator.remove();
            }
        }
    }

    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastSlots.get(slot);
            ItemStack now = m_6844_(slot);
            if (!ItemStack.m_41728_(last, now) || last.m_41773_() != now.m_41773_()) {
                MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, last, now));
                lastSlots.put(slot, now.m_41777_());
            }
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Only health is loaded and saved here, whereas the game also stores active effects and
        // other living state in these tags.
        m_21153_(tag.m_128457_("Health"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
    }
}
