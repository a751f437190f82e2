/*
 * Lets a worn gas mask with a filter cancel gas effects on its wearer and drain the filter while
 * gas is active. markGasPoison and markGasExposure store an expiry game time in the entity's
 * persistent data. On each server-side living tick, onLivingTick compares those expiries with the
 * current time and removes the MobEffects.f_19614_ effect while poison is active. It also drains
 * the filter at a rate limited by LAST_FILTER_DRAIN_TAG.
 */
package net.evvolio.event;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.item.curio.GasMaskItem;

@Mod.EventBusSubscriber(modid = "evvolio")
public class GasMaskProtectionHandler {

    public static final String GAS_POISON_UNTIL_TAG = "TacGearGasPoisonUntil";
    public static final String GAS_EXPOSURE_UNTIL_TAG = "TacGearGasExposureUntil";
    public static final String LAST_FILTER_DRAIN_TAG = "TacGearLastFilterDrain";

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();

        // Client-side levels are skipped, so the timestamps and filter drain are handled only on
        // the server.
        if (entity.m_9236_().m_5776_()) {
            return;
        }

        ItemStack gasMask = GasMaskItem.getWornGasMask(entity);

        if (gasMask.m_41619_()) {
            return;
        }

        if (!GasMaskItem.hasFilter(gasMask)) {
            return;
        }

        long now = entity.m_9236_().m_46467_();

        // An expiry at or after the current time counts as active; an absent tag reads as 0, which
        // lies in the past once the world has run a while.
        boolean hasGasExposure = entity.getPersistentData().m_128454_(GAS_EXPOSURE_UNTIL_TAG) >= now;
        boolean hasGasPoison = entity.getPersistentData().m_128454_(GAS_POISON_UNTIL_TAG) >= now;

        if (!hasGasExposure && !hasGasPoison) {
            return;
        }

        if (hasGasPoison) {
            if (entity.m_21023_(MobEffects.f_19614_)) {
                entity.m_21195_(MobEffects.f_19614_);
            }
        }

        // With no earlier drain the tag reads 0, so the first exposed tick after world time 20
        // drains at once.
        long lastDrain = entity.getPersistentData().m_128454_(LAST_FILTER_DRAIN_TAG);

        // Drain the filter at most once per second (20 ticks)
        if (now - lastDrain >= 20L) {
            // The time is stored before draining so the next drain waits a full 20 ticks; for
            // example, a drain at 1000 makes ticks 1001 to 1019 skip and 1020 drain.
            entity.getPersistentData().m_128356_(LAST_FILTER_DRAIN_TAG, now);
            GasMaskItem.drainFilter(gasMask, GasMaskItem.getDrainAmountPerSecond());
        }
    }

    /**
     * Expiry is now + duration + 10 ticks, keeping the mark active a little past the given
     * duration; at time 500 with 100 ticks the stored value is 610.
     */
    public static void markGasPoison(LivingEntity entity, int durationTicks) {
        entity.getPersistentData().m_128356_(
                GAS_POISON_UNTIL_TAG,
                entity.m_9236_().m_46467_() + durationTicks + 10L
        );
    }

    public static void markGasExposure(LivingEntity entity, int durationTicks) {
        entity.getPersistentData().m_128356_(
                GAS_EXPOSURE_UNTIL_TAG,
                entity.m_9236_().m_46467_() + durationTicks + 10L
        );
    }
}
