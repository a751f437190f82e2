/*
 * Links vests worn in the chest slot to a Curios slot group named by SLOT_ID, and turns armor
 * plates placed there into reduction of projectile-like damage. On each server tick, a registered
 * vest gets a transient slot modifier sized to its registered plate count. Its saved plate list is
 * copied into those slots once per vest id, and the slot contents are written back into the vest
 * tag every tick, so plates travel with the vest item. A supported hit is scaled by the summed
 * plate reduction, wears every plate, and emits sparks, sounds and optional debug chat. Per-player
 * state sits in static maps keyed by player UUID; the exit paths (unequip, destruction,
 * near-breakage, logout, respawn) clear the vest, slot-count and slot-state maps together so the
 * next tick rebuilds everything.
 */
package net.evvolio.system.armor;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.evvolio.command.CommandMessages;
import net.evvolio.item.custom.ArmorPlateItem;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

@Mod.EventBusSubscriber(modid = "evvolio")
public class ArmorSystem {

    /**
     * Curios slot identifier passed to every slot-modifier and stacks-handler lookup; the plate
     * slots only exist while the modifier below adds them.
     */
    private static final String SLOT_ID = "plate";

    /**
     * Key in the vest's item tag holding a list of compound tags, one per plate, packed without
     * gaps for empty slots.
     */
    private static final String TAG_PLATES = "TacGearPlateSlots";
    /**
     * Key in the vest's item tag holding the UUID that tells one vest stack apart from another
     * across ticks.
     */
    private static final String TAG_VEST_ID = "TacGearVestId";

    /**
     * Fixed modifier id, so the single plate modifier can be found and removed before a new amount
     * is applied and never stacks.
     */
    private static final UUID SLOT_MODIFIER_UUID =
            UUID.fromString("8a814677-6c1e-4ff1-9f16-24c4a44afcc1");

    private static final String SLOT_MODIFIER_NAME = "evvolio_plate_slots";

    /**
     * Vest item to slot count; filled through registerVest and only read afterwards, so a vest
     * item unknown here is ignored by every handler.
     */
    private static final Map<Item, ArmorVestData> REGISTERED_VESTS = new HashMap<>();

    /**
     * Player UUID to the vest id whose plates are currently loaded into that player's slots; a
     * mismatch on a tick triggers a reload from the vest tag.
     */
    private static final Map<UUID, UUID> LOADED_VEST_ID = new HashMap<>();
    /**
     * Player UUID to the slot count last applied by ensurePlateSlots; a missing entry forces the
     * modifier to be applied again.
     */
    private static final Map<UUID, Integer> ACTIVE_SLOT_AMOUNT = new HashMap<>();
    /**
     * Player UUID to whether debug chat is on; absent means off.
     */
    private static final Map<UUID, Boolean> DEBUG_AMS = new HashMap<>();
    /**
     * Player UUID to the last slot snapshot string from getCurrentPlateSlotState, used to decide
     * whether an insert or remove sound plays.
     */
    private static final Map<UUID, String> LAST_PLATE_SLOT_STATE = new HashMap<>();
    /**
     * Player UUID to the tick value of the last supported hit taken while wearing a registered
     * vest; read by wasRecentlyDamagedByAms.
     */
    private static final Map<UUID, Long> LAST_AMS_DAMAGE_TICK = new HashMap<>();

    /**
     * A null item is ignored and negative slot counts are clamped to 0; registering the same item
     * again replaces its earlier slot count.
     */
    public static void registerVest(Item vestItem, int plateSlots) {
        if (vestItem == null) return;

        REGISTERED_VESTS.put(vestItem, new ArmorVestData(Math.max(0, plateSlots)));
    }

    public static void setDebug(ServerPlayer player, boolean enabled) {
        DEBUG_AMS.put(player.m_20148_(), enabled);
    }

    public static boolean isDebugEnabled(ServerPlayer player) {
        return DEBUG_AMS.getOrDefault(player.m_20148_(), false);
    }

    /**
     * Returns 0 both for unregistered vests and for stacks rejected by getVestData, so callers
     * cannot tell the two apart.
     */
    public static int getRegisteredPlateSlots(ItemStack vestStack) {
        ArmorVestData vestData = getVestData(vestStack);

        if (vestData == null) {
            return 0;
        }

        return vestData.plateSlots();
    }

    /**
     * Gives the vest's saved plate list, or a new empty list when the tag is missing or not a
     * list.
     */
    public static ListTag getSavedPlatesForTooltip(ItemStack vestStack) {
        return getSavedPlates(vestStack);
    }

    public static boolean isPlateStack(ItemStack stack) {
        return isArmorPlate(stack);
    }

    /**
     * Runs only in the END phase and only for server players, keeping the plate slots in step with
     * whatever is in the chest slot.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        if (!(event.player instanceof ServerPlayer player)) return;

        ItemStack chestStack = player.m_6844_(EquipmentSlot.CHEST);

        // Without a registered vest the slots are emptied only if a positive count was applied;
        // the plates are not lost because the previous tick already saved them into the vest tag.
        if (!isRegisteredVest(chestStack)) {
            if (ACTIVE_SLOT_AMOUNT.getOrDefault(player.m_20148_(), 0) > 0) {
                clearCuriosPlateSlots(player);
                removePlateSlots(player);
            }

            // Clearing all three entries means re-equipping any vest later rebuilds slots, reloads
            // plates and records a fresh sound baseline.
            LOADED_VEST_ID.remove(player.m_20148_());
            ACTIVE_SLOT_AMOUNT.remove(player.m_20148_());
            LAST_PLATE_SLOT_STATE.remove(player.m_20148_());

            return;
        }

        ArmorVestData vestData = getVestData(chestStack);

        // isRegisteredVest already passed, so this null check only guards against the map changing
        // between the two lookups.
        if (vestData == null) return;

        // Creates and stores an id the first time a vest is seen, so the reload below runs once
        // per vest and not on every tick.
        UUID vestId = getOrCreateVestId(chestStack);

        // Must run before the load so the stacks handler already has the vest's slot count when
        // saved plates are copied in.
        ensurePlateSlots(player, vestData.plateSlots());

        UUID loadedVestId = LOADED_VEST_ID.get(player.m_20148_());

        // A new or different vest id (or a cleared entry after logout, respawn or a drop) triggers
        // a full reload from the vest tag.
        if (!vestId.equals(loadedVestId)) {
            loadPlatesFromVestIntoCurios(player, chestStack);
            LOADED_VEST_ID.put(player.m_20148_(), vestId);
            // Records the freshly loaded state as the baseline, so loading a vest does not play
            // the plate insert sound.
            LAST_PLATE_SLOT_STATE.put(player.m_20148_(), getCurrentPlateSlotState(player));
        }

        // Saving on every tick keeps the vest tag a mirror of the slots, so taking the vest off or
        // destroying it never loses plates placed since the last load.
        saveCuriosPlatesIntoVest(player, chestStack);
        // Runs after the save so sounds reflect what the player changed in the slots during this
        // tick.
        checkPlateSlotSoundChanges(player);
    }

    /**
     * Reacts to a destroyed vest stack: plates in the slots are dropped to the player, or, if none
     * are there, the copies saved in the vest tag are.
     */
    @SubscribeEvent
    public static void onVestDestroyed(PlayerDestroyItemEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack destroyedStack = event.getOriginal();

        if (!isRegisteredVest(destroyedStack)) return;

        // The saved list mirrors the slot contents, so dropping from both would give the player
        // each plate twice; the saved list is only a fallback.
        int droppedFromCurios = dropCurrentCuriosPlateItems(player);

        if (droppedFromCurios <= 0) {
            dropSavedPlateItems(player, destroyedStack);
        }

        // Slots are emptied and the modifier removed here, since the next tick sees no vest and
        // would otherwise clear them only if ACTIVE_SLOT_AMOUNT was positive.
        clearCuriosPlateSlots(player);
        removePlateSlots(player);

        LOADED_VEST_ID.remove(player.m_20148_());
        ACTIVE_SLOT_AMOUNT.remove(player.m_20148_());
        LAST_PLATE_SLOT_STATE.remove(player.m_20148_());
    }

    /**
     * A player that logs in again or respawns is a new entity whose Curios slots have lost the
     * transient slot modifier, so the slot count and the loaded vest are forgotten and applied
     * again on its next tick.
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        forgetLoadedVest(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        forgetLoadedVest(event.getEntity().m_20148_());
    }

    /**
     * Only forgets cached state; slots and plates are left untouched and the next tick reapplies
     * the modifier and reloads from the vest tag.
     */
    private static void forgetLoadedVest(UUID playerId) {
        LOADED_VEST_ID.remove(playerId);
        ACTIVE_SLOT_AMOUNT.remove(playerId);
        LAST_PLATE_SLOT_STATE.remove(playerId);
    }

    /**
     * Handles a registered vest leaving the chest slot for something that is not a registered
     * vest; a plain swap between registered vests returns early.
     */
    @SubscribeEvent
    public static void onEquipmentChanged(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (event.getSlot() != EquipmentSlot.CHEST) return;

        ItemStack oldStack = event.getFrom();
        ItemStack newStack = event.getTo();

        // Both checks are needed: a vest replaced by another registered vest is handled by the
        // tick reload, not by a drop.
        if (!isRegisteredVest(oldStack)) return;
        if (isRegisteredVest(newStack)) return;

        /*
         * Only dump plates if the vest stopped being equipped within a few ticks
         * of recorded AMS damage.
         */
        if (!wasRecentlyDamagedByAms(player)) return;

        /*
         * Only drop plates if the vest is actually broken or almost broken.
         */
        if (!isBrokenOrAlmostBroken(oldStack)) return;

        // Same fallback as onVestDestroyed: saved copies are dropped only when the live slots held
        // no plates, to avoid duplicates.
        int droppedFromCurios = dropCurrentCuriosPlateItems(player);

        if (droppedFromCurios <= 0) {
            dropSavedPlateItems(player, oldStack);
        }

        clearCuriosPlateSlots(player);
        removePlateSlots(player);

        LOADED_VEST_ID.remove(player.m_20148_());
        ACTIVE_SLOT_AMOUNT.remove(player.m_20148_());
        LAST_PLATE_SLOT_STATE.remove(player.m_20148_());
        // Removing the last-hit tick keeps a later unequip within the same window from dropping
        // again.
        LAST_AMS_DAMAGE_TICK.remove(player.m_20148_());
    }

    /**
     * Default -9999 means a player never hit counts as not recent for tick values of zero or more;
     * example: hit at 1200, unequip at 1203 gives 3, still recent; at 1204 it is not.
     */
    private static boolean wasRecentlyDamagedByAms(ServerPlayer player) {
        long currentTime = player.m_9236_().m_46467_();
        long lastDamageTime = LAST_AMS_DAMAGE_TICK.getOrDefault(player.m_20148_(), -9999L);

        return currentTime - lastDamageTime <= 3L;
    }

    /**
     * Stacks for which m_41619_ holds or m_41763_ is false never count; otherwise the m_41773_
     * value must be within one of m_41776_, e.g. max 200 needs 199 or more.
     */
    private static boolean isBrokenOrAlmostBroken(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (!stack.m_41763_()) return false;

        int maxDamage = stack.m_41776_();
        int damage = stack.m_41773_();

        return damage >= maxDamage - 1;
    }

    /**
     * Scales supported projectile hits on server players by the plate reduction, wears the plates
     * and saves the result back into the vest; other hits pass through unchanged.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        DamageSource source = event.getSource();

        // Unsupported damage still prints debug output, with all three amounts equal and zero
        // plates, so the player can see why a hit was not reduced.
        if (!isSupportedProjectileDamage(source)) {
            if (isDebugEnabled(player)) {
                sendDebugMessage(player, source, event.getAmount(), event.getAmount(), event.getAmount(), 0);
            }

            return;
        }

        ItemStack chestStack = player.m_6844_(EquipmentSlot.CHEST);

        if (!isRegisteredVest(chestStack)) {
            if (isDebugEnabled(player)) {
                sendDebugMessage(player, source, event.getAmount(), event.getAmount(), event.getAmount(), 0);
            }

            return;
        }

        // Recorded before any early return below so a hit on a vest with no plates still counts
        // for the unequip drop window.
        LAST_AMS_DAMAGE_TICK.put(player.m_20148_(), player.m_9236_().m_46467_());

        // May drop all plates and clear the slots, in which case the count below is 0 and this hit
        // is not reduced.
        dropPlatesIfVestIsBreaking(player, chestStack);

        int plateCount = getActivePlateCount(player);
        float totalReduction = getTotalProjectileReduction(player);

        // No plates or a zero summed reduction leaves the damage as is and skips sparks, plate
        // wear and saving.
        if (plateCount <= 0 || totalReduction <= 0.0F) {
            if (isDebugEnabled(player)) {
                sendDebugMessage(player, source, event.getAmount(), event.getAmount(), event.getAmount(), 0);
            }

            return;
        }

        float originalDamage = event.getAmount();

        // Caps the reduction at 90%; example: two plates at 0.30 each give 0.60, so 10 damage
        // becomes 4.0; a sum of 1.2 is capped to 0.90, so 10 becomes 1.0.
        float reductionMultiplier = Math.min(0.90F, totalReduction);
        float calculatedReducedDamage = originalDamage * (1.0F - reductionMultiplier);
        // Math.round on a float returns an int, so the applied damage is a whole number; 2.5
        // rounds to 3 and 0.4 rounds to 0.
        float appliedReducedDamage = Math.max(0.0F, Math.round(calculatedReducedDamage));

        event.setAmount(appliedReducedDamage);

        spawnProjectileImpactSparks(player, source);

        // Plates wear by the original damage, not the reduced one, so heavy hits wear them the
        // same whatever the reduction.
        damageCuriosPlates(player, originalDamage);
        // Saves at once so broken plates are also gone from the vest tag before the next tick.
        saveCuriosPlatesIntoVest(player, chestStack);
        checkPlateSlotSoundChanges(player);

        if (isDebugEnabled(player)) {
            sendDebugMessage(
                    player,
                    source,
                    originalDamage,
                    calculatedReducedDamage,
                    appliedReducedDamage,
                    plateCount
            );
        }
    }

    /**
     * Skips Curios work when the cached count already matches; the default of -1 makes the first
     * call apply even an amount of 0.
     */
    private static void ensurePlateSlots(ServerPlayer player, int amount) {
        int currentAmount = ACTIVE_SLOT_AMOUNT.getOrDefault(player.m_20148_(), -1);

        if (currentAmount == amount) return;

        CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
            // Removing first means the added modifier replaces the old amount instead of adding to
            // it; with an amount of 0 only the removal happens.
            curios.removeSlotModifier(SLOT_ID, SLOT_MODIFIER_UUID);

            if (amount > 0) {
                curios.addTransientSlotModifier(
                        SLOT_ID,
                        SLOT_MODIFIER_UUID,
                        SLOT_MODIFIER_NAME,
                        amount,
                        AttributeModifier.Operation.ADDITION
                );
            }
        });

        // The amount is cached even when the player has no Curios inventory, so nothing is retried
        // until the cache entry is cleared.
        ACTIVE_SLOT_AMOUNT.put(player.m_20148_(), amount);
    }

    /**
     * Does not touch ACTIVE_SLOT_AMOUNT; callers remove that entry themselves so the next tick
     * reapplies the modifier.
     */
    private static void removePlateSlots(ServerPlayer player) {
        CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
            curios.removeSlotModifier(SLOT_ID, SLOT_MODIFIER_UUID);
        });
    }

    /**
     * Replaces the slot contents with the vest's saved plates: every slot is emptied, then saved
     * entry i goes into slot i.
     */
    private static void loadPlatesFromVestIntoCurios(ServerPlayer player, ItemStack vestStack) {
        ListTag savedPlates = getSavedPlates(vestStack);

        CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
            curios.getStacksHandler(SLOT_ID).ifPresent(handler -> {
                IDynamicStackHandler stacks = handler.getStacks();

                // Clearing first keeps plates from a previous vest from staying in the slots of
                // the new one.
                for (int i = 0; i < stacks.getSlots(); i++) {
                    stacks.setStackInSlot(i, ItemStack.f_41583_);
                }

                // Saved entries beyond the current slot count are not loaded; example: 4 saved
                // plates with 3 slots load only the first 3.
                int max = Math.min(savedPlates.size(), stacks.getSlots());

                for (int i = 0; i < max; i++) {
                    ItemStack plateStack = ItemStack.m_41712_(savedPlates.m_128728_(i));

                    if (plateStack.m_41619_()) continue;

                    // Entries that do not read back as an ArmorPlateItem are skipped, leaving that
                    // slot empty.
                    if (isArmorPlate(plateStack)) {
                        stacks.setStackInSlot(i, plateStack);
                    }
                }
            });
        });
    }

    /**
     * Writes the slots into the vest tag as a compact list: empty and non-plate slots are left
     * out, so plates in slots 0 and 2 are saved as entries 0 and 1.
     */
    private static void saveCuriosPlatesIntoVest(ServerPlayer player, ItemStack vestStack) {
        ListTag savedPlates = new ListTag();

        CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
            curios.getStacksHandler(SLOT_ID).ifPresent(handler -> {
                IDynamicStackHandler stacks = handler.getStacks();

                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);

                    if (stack.m_41619_()) continue;
                    if (!isArmorPlate(stack)) continue;

                    CompoundTag plateTag = new CompoundTag();
                    stack.m_41739_(plateTag);

                    savedPlates.add(plateTag);
                }
            });
        });

        // Overwrites the previous list each time; with no Curios inventory or handler an empty
        // list is written.
        vestStack.m_41784_().m_128365_(TAG_PLATES, savedPlates);
    }

    /**
     * Drops every plate in the slots to the player and empties those slots; the returned count
     * lets callers decide whether the saved-list fallback is needed.
     */
    private static int dropCurrentCuriosPlateItems(ServerPlayer player) {
        // One-element array so the count can be raised inside the lambdas, which can only capture
        // effectively final locals.
        int[] dropped = {0};

        CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
            curios.getStacksHandler(SLOT_ID).ifPresent(handler -> {
                IDynamicStackHandler stacks = handler.getStacks();

                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);

                    if (stack.m_41619_()) continue;
                    if (!isArmorPlate(stack)) continue;

                    // Passes m_41777_ of the plate to m_36176_ before the slot is cleared on the
                    // next line.
                    player.m_36176_(stack.m_41777_(), false);
                    stacks.setStackInSlot(i, ItemStack.f_41583_);

                    dropped[0]++;
                }
            });
        });

        return dropped[0];
    }

    /**
     * Drops each readable plate saved in the vest tag; the tag itself is left as is, so callers
     * that keep the vest clear it separately.
     */
    private static void dropSavedPlateItems(ServerPlayer player, ItemStack vestStack) {
        ListTag savedPlates = getSavedPlates(vestStack);

        for (int i = 0; i < savedPlates.size(); i++) {
            ItemStack stack = ItemStack.m_41712_(savedPlates.m_128728_(i));

            if (stack.m_41619_()) continue;
            if (!isArmorPlate(stack)) continue;

            player.m_36176_(stack.m_41777_(), false);
        }
    }

    /**
     * Empties every plate slot without dropping anything; callers drop or save the plates first.
     */
    private static void clearCuriosPlateSlots(ServerPlayer player) {
        CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
            curios.getStacksHandler(SLOT_ID).ifPresent(handler -> {
                IDynamicStackHandler stacks = handler.getStacks();

                for (int i = 0; i < stacks.getSlots(); i++) {
                    stacks.setStackInSlot(i, ItemStack.f_41583_);
                }
            });
        });
    }

    /**
     * Counts only slots holding an ArmorPlateItem; the same filter is used by the reduction, wear
     * and save paths.
     */
    private static int getActivePlateCount(ServerPlayer player) {
        int[] count = {0};

        CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
            curios.getStacksHandler(SLOT_ID).ifPresent(handler -> {
                IDynamicStackHandler stacks = handler.getStacks();

                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);

                    if (stack.m_41619_()) continue;
                    if (!isArmorPlate(stack)) continue;

                    count[0]++;
                }
            });
        });

        return count[0];
    }

    /**
     * Adds each plate's own projectile reduction, so plates of different kinds can mix, and caps
     * the total at 0.90.
     */
    private static float getTotalProjectileReduction(ServerPlayer player) {
        float[] reduction = {0.0F};

        CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
            curios.getStacksHandler(SLOT_ID).ifPresent(handler -> {
                IDynamicStackHandler stacks = handler.getStacks();

                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);

                    if (stack.m_41619_()) continue;

                    Item stackItem = stack.m_41720_();

                    // Same test as isArmorPlate, written as a pattern match so the plate item's
                    // reduction method can be called.
                    if (!(stackItem instanceof ArmorPlateItem armorPlateItem)) continue;

                    reduction[0] += armorPlateItem.getProjectileDamageReduction(stack);
                }
            });
        });

        return Math.min(0.90F, reduction[0]);
    }

    /**
     * Wears every plate by the same amount per hit and replaces any plate whose m_41773_ reaches
     * m_41776_ with an empty stack.
     */
    private static void damageCuriosPlates(ServerPlayer player, float impactDamage) {
        boolean[] brokeAnyPlate = {false};

        CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
            curios.getStacksHandler(SLOT_ID).ifPresent(handler -> {
                IDynamicStackHandler stacks = handler.getStacks();

                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);

                    if (stack.m_41619_()) continue;
                    if (!isArmorPlate(stack)) continue;

                    int durabilityDamage = calculatePlateDamage(impactDamage);

                    // The increase is not capped here; a plate pushed past its maximum is removed
                    // by the check below.
                    stack.m_41721_(stack.m_41773_() + durabilityDamage);

                    if (stack.m_41773_() >= stack.m_41776_()) {
                        stacks.setStackInSlot(i, ItemStack.f_41583_);
                        brokeAnyPlate[0] = true;
                    } else {
                        // Writes the changed stack back so the handler sees the change.
                        stacks.setStackInSlot(i, stack);
                    }
                }
            });
        });

        // One break sound per hit, no matter how many plates broke, with a small random pitch from
        // m_188501_.
        if (brokeAnyPlate[0]) {
            player.m_9236_().m_5594_(
                    null,
                    player.m_20183_(),
                    SoundEvents.f_12018_,
                    SoundSource.PLAYERS,
                    0.65F,
                    0.85F + player.m_217043_().m_188501_() * 0.25F
            );
        }
    }

    /**
     * Hits up to 10 damage cost their rounded damage in durability,
     * bigger hits cost half of it. Always at least 1.
     */
    private static int calculatePlateDamage(float impactDamage) {
        if (impactDamage <= 0.0F) return 1;
        if (impactDamage <= 10.0F) return Math.max(1, Math.round(impactDamage));

        // Examples: 7.4 damage costs 7, 10 costs 10, 15 costs round(7.5) = 8, and 0.2 costs
        // round(0.2) = 0 raised to 1.
        return Math.max(1, Math.round(impactDamage * 0.50F));
    }

    /**
     * Places the particles on the side of the torso the hit came from, using the first usable
     * direction in a fallback chain.
     */
    private static void spawnProjectileImpactSparks(ServerPlayer player, DamageSource source) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        Entity directEntity = source.m_7640_();
        Entity causingEntity = source.m_7639_();

        // Starts from the zero vector; each later step runs only if the vector is still at most
        // 0.0001 by m_82556_.
        Vec3 travelDirection = Vec3.f_82478_;

        // A projectile's own motion vector is used first, since it points the way the shot
        // travelled.
        if (directEntity instanceof Projectile projectile) {
            travelDirection = projectile.m_20184_();
        }

        // Without motion, the vector from the direct entity to the player is used; the player
        // itself is excluded, since that would give zero again.
        if (travelDirection.m_82556_() <= 0.0001 && directEntity != null && directEntity != player) {
            travelDirection = player.m_20182_().m_82546_(directEntity.m_20182_());
        }

        if (travelDirection.m_82556_() <= 0.0001 && causingEntity != null && causingEntity != player) {
            travelDirection = player.m_20182_().m_82546_(causingEntity.m_20182_());
        }

        // Last fallback is the player's m_20154_ vector passed through m_82548_, used when no
        // entity gives a direction.
        if (travelDirection.m_82556_() <= 0.0001) {
            travelDirection = player.m_20154_().m_82548_();
        }

        Vec3 hitDirection = travelDirection.m_82541_();

        // Centre point: the player's position raised by 0.62 of m_20206_.
        Vec3 center = player.m_20182_().m_82520_(0.0, player.m_20206_() * 0.62, 0.0);
        // Steps 0.42 from the centre against the hit direction, toward the side the hit came from.
        Vec3 impactPos = center.m_82546_(hitDirection.m_82490_(0.42));

        // Each horizontal spread grows with the other axis's share of the direction, so sparks fan
        // across the line of travel: a hit along the first axis gives spreadX 0.04 and spreadZ
        // 0.14.
        double spreadX = Math.abs(hitDirection.f_82481_) * 0.10 + 0.04;
        double spreadY = 0.16;
        double spreadZ = Math.abs(hitDirection.f_82479_) * 0.10 + 0.04;

        // 10 particles of the first type at the impact point with the spreads above and speed
        // 0.06.
        serverLevel.m_8767_(
                ParticleTypes.f_175830_,
                impactPos.f_82479_,
                impactPos.f_82480_,
                impactPos.f_82481_,
                10,
                spreadX,
                spreadY,
                spreadZ,
                0.06
        );

        // 6 particles of a second type with 65% of the spread and speed 0.04.
        serverLevel.m_8767_(
                ParticleTypes.f_123797_,
                impactPos.f_82479_,
                impactPos.f_82480_,
                impactPos.f_82481_,
                6,
                spreadX * 0.65,
                spreadY * 0.65,
                spreadZ * 0.65,
                0.04
        );
    }

    /**
     * Compares slot snapshots: the first call only stores a baseline, and a change plays one sound
     * if the filled count rose and another if it fell.
     */
    private static void checkPlateSlotSoundChanges(ServerPlayer player) {
        String currentState = getCurrentPlateSlotState(player);
        String lastState = LAST_PLATE_SLOT_STATE.get(player.m_20148_());

        if (lastState == null) {
            LAST_PLATE_SLOT_STATE.put(player.m_20148_(), currentState);
            return;
        }

        // Identical snapshots mean nothing changed since the last call, so no sound and no update.
        if (lastState.equals(currentState)) {
            return;
        }

        // Snapshots also hold durability, so a hit that only wears plates changes the string but
        // not the count; it updates the baseline silently.
        int oldCount = countFilledSlotsFromState(lastState);
        int newCount = countFilledSlotsFromState(currentState);

        if (newCount > oldCount) {
            player.m_9236_().m_5594_(
                    null,
                    player.m_20183_(),
                    SoundEvents.f_11677_,
                    SoundSource.PLAYERS,
                    0.8F,
                    1.0F
            );
        } else if (newCount < oldCount) {
            player.m_9236_().m_5594_(
                    null,
                    player.m_20183_(),
                    SoundEvents.f_11678_,
                    SoundSource.PLAYERS,
                    0.8F,
                    1.0F
            );
        }

        LAST_PLATE_SLOT_STATE.put(player.m_20148_(), currentState);
    }

    /**
     * Builds a string such as "ns:plate:12|empty|ns:plate:0", one part per slot; any non-empty
     * stack, plate or not, counts as filled.
     */
    private static String getCurrentPlateSlotState(ServerPlayer player) {
        StringBuilder builder = new StringBuilder();

        CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
            curios.getStacksHandler(SLOT_ID).ifPresent(handler -> {
                IDynamicStackHandler stacks = handler.getStacks();

                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);

                    // Separator before every slot but the first; an inventory without the handler
                    // yields an empty string.
                    if (i > 0) builder.append("|");

                    if (stack.m_41619_()) {
                        builder.append("empty");
                    } else {
                        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                        String id = itemId == null ? "unknown" : itemId.toString();
                        // Registry id followed by ":" and the m_41773_ value, so a change in wear
                        // alone also changes the snapshot.
                        builder.append(id).append(":").append(stack.m_41773_());
                    }
                }
            });
        });

        return builder.toString();
    }

    /**
     * Counts the parts that are neither "empty" nor blank; example: "a:b:3|empty|c:d:0" gives 2,
     * and null or blank gives 0.
     */
    private static int countFilledSlotsFromState(String state) {
        if (state == null || state.isBlank()) return 0;

        // The pipe has to be escaped because split takes a regular expression.
        String[] parts = state.split("\\|");
        int count = 0;

        for (String part : parts) {
            if (part.equals("empty")) continue;
            if (part.isBlank()) continue;

            count++;
        }

        return count;
    }

    /**
     * Returns the saved compound list, or a new empty list when there is no tag or TAG_PLATES is
     * not a list.
     */
    private static ListTag getSavedPlates(ItemStack vestStack) {
        CompoundTag tag = vestStack.m_41783_();

        // 9 = list tag, 10 = compound tag
        if (tag == null || !tag.m_128425_(TAG_PLATES, 9)) {
            return new ListTag();
        }

        return tag.m_128437_(TAG_PLATES, 10);
    }

    /**
     * Creates the tag if needed, stores a random UUID under TAG_VEST_ID on first use and returns
     * the stored value on every later call.
     */
    private static UUID getOrCreateVestId(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();

        if (!tag.m_128403_(TAG_VEST_ID)) {
            tag.m_128362_(TAG_VEST_ID, UUID.randomUUID());
        }

        return tag.m_128342_(TAG_VEST_ID);
    }

    /**
     * Membership in REGISTERED_VESTS is checked by item, so all stacks of a registered vest item
     * qualify regardless of their tag.
     */
    private static boolean isRegisteredVest(ItemStack stack) {
        if (stack.m_41619_()) return false;

        return REGISTERED_VESTS.containsKey(stack.m_41720_());
    }

    private static ArmorVestData getVestData(ItemStack stack) {
        if (stack.m_41619_()) return null;

        return REGISTERED_VESTS.get(stack.m_41720_());
    }

    /**
     * A plate is any stack whose item is an ArmorPlateItem; stacks for which m_41619_ holds are
     * rejected first.
     */
    private static boolean isArmorPlate(ItemStack stack) {
        if (stack.m_41619_()) return false;

        return stack.m_41720_() instanceof ArmorPlateItem;
    }

    /**
     * Accepts direct projectiles, or damage whose id, damage type, direct/causing
     * entity or the attacker's held items contain a gun-related keyword.
     */
    private static boolean isSupportedProjectileDamage(DamageSource source) {
        // A null source is never supported, so onLivingHurt lets it through unreduced.
        if (source == null) return false;

        Entity directEntity = source.m_7640_();
        Entity causingEntity = source.m_7639_();

        // A direct Projectile entity is accepted at once, before any string matching.
        if (directEntity instanceof Projectile) {
            return true;
        }

        // Otherwise the message id, damage type ids, both entities' registry names and class
        // names, and the attacker's held items are gathered as lowercase text for keyword
        // matching.
        String damageId = safeLower(source.m_19385_());
        String damageTypeInfo = getDamageTypeInfo(source);
        String directInfo = getEntityInfo(directEntity);
        String causingInfo = getEntityInfo(causingEntity);
        String attackerItemInfo = getAttackerItemInfo(causingEntity);

        // Any single match is enough; an empty or null piece never matches.
        return containsProjectileKeyword(damageId)
                || containsProjectileKeyword(damageTypeInfo)
                || containsProjectileKeyword(directInfo)
                || containsProjectileKeyword(causingInfo)
                || containsProjectileKeyword(attackerItemInfo);
    }

    /**
     * Plain substring search, so a keyword also matches inside longer words; null and blank values
     * return false.
     */
    private static boolean containsProjectileKeyword(String value) {
        if (value == null || value.isBlank()) return false;

        String lower = value.toLowerCase();

        return lower.contains("projectile")
                || lower.contains("bullet")
                || lower.contains("ammo")
                || lower.contains("gun")
                || lower.contains("rifle")
                || lower.contains("pistol")
                || lower.contains("shot")
                || lower.contains("shoot")
                || lower.contains("firearm")
                || lower.contains("ballistic")
                || lower.contains("hitscan")

                // TaCZ / TAC Zero / Point Blank common ids and item paths
                || lower.contains("tacz")
                || lower.contains("tac_zero")
                || lower.contains("timeless")
                || lower.contains("pointblank")
                || lower.contains("point_blank")
                || lower.contains("point blank")
                || lower.contains("point-blank")
                || lower.contains("cmg");
    }

    /**
     * Joins the full damage type id, its namespace, its path and the message id so keywords in any
     * part are found; without a key only the message id is used.
     */
    private static String getDamageTypeInfo(DamageSource source) {
        if (source == null) return "";

        ResourceLocation damageTypeId = getDamageTypeLocation(source);

        if (damageTypeId == null) {
            return safeLower(source.m_19385_());
        }

        return safeLower(
                damageTypeId.toString()
                        + " "
                        + damageTypeId.m_135827_()
                        + " "
                        + damageTypeId.m_135815_()
                        + " "
                        + source.m_19385_()
        );
    }

    /**
     * Returns the damage type's ResourceLocation when its holder has a ResourceKey, otherwise
     * null.
     */
    private static ResourceLocation getDamageTypeLocation(DamageSource source) {
        if (source == null) return null;

        Optional<ResourceKey<DamageType>> key =
                source.m_269150_().m_203543_();

        if (key.isEmpty()) return null;

        return key.get().m_135782_();
    }

    /**
     * Entity type registry name plus the runtime class name, lowercased; null entities give an
     * empty string.
     */
    private static String getEntityInfo(Entity entity) {
        if (entity == null) return "";

        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        String registryName = id == null ? "" : id.toString();
        String className = entity.getClass().getName();

        return safeLower(registryName + " " + className);
    }

    /**
     * Only living attackers have hands to inspect; others and null give an empty string.
     */
    private static String getAttackerItemInfo(Entity entity) {
        if (entity instanceof LivingEntity livingEntity) {
            ItemStack mainHand = livingEntity.m_21205_();
            ItemStack offHand = livingEntity.m_21206_();

            return getItemStackInfo(mainHand) + " " + getItemStackInfo(offHand);
        }

        return "";
    }

    /**
     * Joins registry name, namespace, path and the item's class name, lowercased, so keyword
     * matching can hit any of them.
     */
    private static String getItemStackInfo(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return "";

        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        String registryName = itemId == null ? "" : itemId.toString();
        String namespace = itemId == null ? "" : itemId.m_135827_();
        String path = itemId == null ? "" : itemId.m_135815_();
        String className = stack.m_41720_().getClass().getName();

        return safeLower(registryName + " " + namespace + " " + path + " " + className);
    }

    /**
     * Sends a block of chat lines to the player describing one hit: the source, damage before and
     * after, plate count, slot fill and each plate's durability.
     */
    private static void sendDebugMessage(
            ServerPlayer player,
            DamageSource source,
            float originalDamage,
            float calculatedReducedDamage,
            float appliedReducedDamage,
            int plateCount
    ) {
        float reductionPercent = 0.0F;

        // The percentage uses the unrounded reduced damage; example: 10 reduced to 4.0 gives 60%;
        // with 0 original damage it stays 0.
        if (originalDamage > 0) {
            reductionPercent = (1.0F - (calculatedReducedDamage / originalDamage)) * 100.0F;
        }

        ResourceLocation damageTypeId = getDamageTypeLocation(source);
        // Item info comes from the causing entity, matching what isSupportedProjectileDamage
        // checks.
        String attackerItemInfo = source == null ? "" : getAttackerItemInfo(source.m_7639_());

        player.m_213846_(CommandMessages.amsDebugHeader());
        player.m_213846_(CommandMessages.amsDebugLine(
                "Projectile",
                getDebugProjectileName(source),
                ChatFormatting.GOLD
        ));
        player.m_213846_(CommandMessages.amsDebugLine(
                "Damage Source",
                source == null ? "unknown" : source.m_19385_(),
                ChatFormatting.GOLD
        ));
        player.m_213846_(CommandMessages.amsDebugLine(
                "Damage Type",
                damageTypeId == null ? "unknown" : damageTypeId.toString(),
                ChatFormatting.GOLD
        ));
        player.m_213846_(CommandMessages.amsDebugLine(
                "Detected Mod",
                getDebugDamageMod(source),
                ChatFormatting.AQUA
        ));
        player.m_213846_(CommandMessages.amsDebugLine(
                "Attacker Item",
                attackerItemInfo.isBlank() ? "none" : attackerItemInfo,
                ChatFormatting.GOLD
        ));
        player.m_213846_(CommandMessages.amsDebugDamageLine(
                originalDamage,
                calculatedReducedDamage,
                reductionPercent
        ));
        player.m_213846_(CommandMessages.amsDebugLine(
                "Applied Damage",
                formatDamage(appliedReducedDamage),
                ChatFormatting.GREEN
        ));
        player.m_213846_(CommandMessages.amsDebugLine(
                "Active Plates",
                plateCount + "x Armor Plate",
                ChatFormatting.GREEN
        ));
        player.m_213846_(CommandMessages.amsDebugLine(
                "Plate Slots",
                getPlateSlotDebug(player),
                ChatFormatting.GOLD
        ));

        // Per-slot lines follow the summary lines and come before the footer.
        sendPlateDurabilityDebugLines(player);

        player.m_213846_(CommandMessages.amsDebugFooter());
    }
    /**
     * One line per plate slot, numbered from 1; slots without a plate get the empty-slot line.
     */
    private static void sendPlateDurabilityDebugLines(ServerPlayer player) {
        CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
            curios.getStacksHandler(SLOT_ID).ifPresent(handler -> {
                IDynamicStackHandler stacks = handler.getStacks();

                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);

                    if (stack.m_41619_() || !isArmorPlate(stack)) {
                        player.m_213846_(CommandMessages.amsDebugPlateEmptyLine(i + 1));
                        continue;
                    }

                    int max = stack.m_41776_();
                    // Remaining durability is clamped at 0 so an over-damaged plate does not show
                    // a negative value.
                    int remaining = Math.max(0, max - stack.m_41773_());

                    player.m_213846_(CommandMessages.amsDebugPlateDurabilityLine(
                            i + 1,
                            getShortPlateName(stack),
                            remaining,
                            max
                    ));
                }
            });
        });
    }

    /**
     * Debug label for a plate: "Unknown Plate" without a registry id, a fixed short label for one
     * path, otherwise the path made readable.
     */
    private static String getShortPlateName(ItemStack stack) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());

        if (itemId == null) {
            return "Unknown Plate";
        }

        if ("armor_plate_tier_1".equals(itemId.m_135815_())) {
            return "APT I";
        }

        return formatItemName(itemId.m_135815_());
    }

    /**
     * Names the direct Projectile as registry id and class name; anything else is shown as
     * "hitscan" plus the damage type id or message id.
     */
    private static String getDebugProjectileName(DamageSource source) {
        if (source == null) return "unknown";

        Entity directEntity = source.m_7640_();

        if (directEntity instanceof Projectile) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(directEntity.m_6095_());
            String registryName = id == null ? "unknown_entity" : id.toString();

            return registryName + " | " + directEntity.getClass().getSimpleName();
        }

        ResourceLocation damageTypeId = getDamageTypeLocation(source);

        if (damageTypeId != null) {
            return "hitscan | " + damageTypeId;
        }

        return "hitscan | " + source.m_19385_();
    }

    /**
     * Guesses which mod produced the damage from namespaces, preferring any namespace other than
     * "minecraft".
     */
    private static String getDebugDamageMod(DamageSource source) {
        if (source == null) {
            return "unknown";
        }

        ResourceLocation damageTypeId = getDamageTypeLocation(source);

        // Order: damage type namespace, then direct entity, then causing entity; only a namespace
        // other than "minecraft" is accepted at these steps.
        if (damageTypeId != null && !"minecraft".equals(damageTypeId.m_135827_())) {
            return damageTypeId.m_135827_();
        }

        Entity directEntity = source.m_7640_();

        if (directEntity != null) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(directEntity.m_6095_());

            if (id != null && !"minecraft".equals(id.m_135827_())) {
                return id.m_135827_();
            }
        }

        Entity causingEntity = source.m_7639_();

        if (causingEntity != null) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(causingEntity.m_6095_());

            if (id != null && !"minecraft".equals(id.m_135827_())) {
                return id.m_135827_();
            }
        }

        // With nothing outside "minecraft" found, the damage type namespace is returned even if it
        // is "minecraft".
        if (damageTypeId != null) {
            return damageTypeId.m_135827_();
        }

        String msgId = source.m_19385_();

        if (msgId == null || msgId.isBlank()) {
            return "unknown";
        }

        // Last fallback is the message id up to its first dot; example: "foo.bar" gives "foo", and
        // a message id without a dot is returned whole.
        if (msgId.contains(".")) {
            return msgId.substring(0, msgId.indexOf("."));
        }

        return msgId;
    }
    /**
     * Shows plates over slots, e.g. "2/3"; the slot count comes from the cache and is 0 when no
     * entry exists.
     */
    private static String getPlateSlotDebug(ServerPlayer player) {
        int activeSlots = ACTIVE_SLOT_AMOUNT.getOrDefault(player.m_20148_(), 0);
        int activePlates = getActivePlateCount(player);

        return activePlates + "/" + activeSlots;
    }

    /**
     * Turns a registry path into words: "armor_plate_tier_2" becomes "Armor Plate Tier 2".
     */
    private static String formatItemName(String rawName) {
        String[] parts = rawName.split("_");
        StringBuilder builder = new StringBuilder();

        for (String part : parts) {
            // Blank parts from doubled, leading or trailing underscores are skipped, so no double
            // spaces appear.
            if (part.isBlank()) continue;

            if (!builder.isEmpty()) {
                builder.append(" ");
            }

            builder.append(Character.toUpperCase(part.charAt(0)));

            if (part.length() > 1) {
                builder.append(part.substring(1));
            }
        }

        return builder.toString();
    }

    /**
     * Locale.US keeps a dot as decimal separator; 4.0 becomes "4.00".
     */
    private static String formatDamage(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * Turns null into an empty string so keyword checks and concatenation see no nulls;
     * lowercasing uses the default locale.
     */
    private static String safeLower(String value) {
        if (value == null) return "";

        return value.toLowerCase();
    }

    /**
     * Drops the plates as soon as a vest under fire has one or no durability left, before the vest
     * itself can break.
     */
    private static void dropPlatesIfVestIsBreaking(ServerPlayer player, ItemStack vestStack) {
        if (vestStack.m_41619_()) return;
        if (!vestStack.m_41763_()) return;

        int maxDamage = vestStack.m_41776_();
        int damage = vestStack.m_41773_();
        // Example: max 200 with 199 damage leaves 1, which triggers the drop; 198 leaves 2 and
        // returns.
        int remainingDurability = Math.max(0, maxDamage - damage);

        if (remainingDurability > 1) return;

        // Same fallback as the other drop paths: saved copies drop only if the live slots held no
        // plates.
        int droppedFromCurios = dropCurrentCuriosPlateItems(player);

        if (droppedFromCurios <= 0) {
            dropSavedPlateItems(player, vestStack);
        }

        // Calls m_128473_ with TAG_PLATES on the vest's tag after dropping, so a later destroy
        // handler or reload finds no plates to drop or restore again.
        vestStack.m_41784_().m_128473_(TAG_PLATES);

        clearCuriosPlateSlots(player);
        removePlateSlots(player);

        // The next tick reapplies the slot modifier with an empty list loaded.
        LOADED_VEST_ID.remove(player.m_20148_());
        ACTIVE_SLOT_AMOUNT.remove(player.m_20148_());
        LAST_PLATE_SLOT_STATE.remove(player.m_20148_());
        // Also clears the last-hit tick, so the unequip handler will not try a second drop from
        // this same hit.
        LAST_AMS_DAMAGE_TICK.remove(player.m_20148_());
    }

    /**
     * Per-vest settings kept in REGISTERED_VESTS; currently only the number of plate slots the
     * vest adds.
     */
    private record ArmorVestData(int plateSlots) {
    }
}
