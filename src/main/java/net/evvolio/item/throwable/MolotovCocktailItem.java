/*
 * Turns a held molotov into a charged throw. The use handler only starts the hold. The release
 * handler measures how long it was held, scales the throw velocity from that, and spawns a
 * projectile carrying a one-item copy of the stack. The projectile is marked lit when the other
 * hand holds an igniter. Lighting plays a sound and wears the igniter through helper methods that
 * share the same other-hand lookup. The tooltip adds a short hint, or a longer block while shift
 * is held.
 */
package net.evvolio.item.throwable;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.evvolio.entity.projectile.MolotovCocktailEntity;
import net.evvolio.registry.ModItems;
import net.evvolio.registry.ModSounds;

/**
 * Molotov Cocktail (Fire / Containment / Area Denial)
 *
 * <h2>設計</h2>
 * <ul>
 *   <li>火炎瓶を引き絞って投擲する</li>
 *   <li>反対の手に「火起こし」アイテムを持っている時だけ着火した状態で投擲する
 *       <ul>
 *         <li>火起こし：Gas Lighter</li>
 *         <li>火起こし：Flint and Steel</li>
 *         <li>着火時は火起こしの耐久を1消費（クリエイティブ以外）</li>
 *       </ul>
 *   </li>
 *   <li>引き絞り（構える→離して投擲）で、離して投げた時に引き絞り時間に応じて飛距離が伸びる（上限 40tick）</li>
 *   <li>Smoke Grenade と同様に、投げた個数分の手持ち消費（クリエイティブ以外）</li>
 * </ul>
 */
public class MolotovCocktailItem extends Item {

    /** 使用（長押し）継続時間の上限 */
    private static final int USE_DURATION = 72000;

    /** これ未満で離した場合は投擲しない */
    private static final int MIN_CHARGE_TICKS = 5;

    /** これ以上引き絞っても最大飛距離は上限 */
    private static final int MAX_CHARGE_TICKS = 40;

    // 投擲力
    private static final float MIN_THROW_POWER = 0.65F;
    /**
     * Velocity rises linearly from MIN_THROW_POWER to this value, velocity = 0.65 + charge × 0.9,
     * so it always stays within 0.65–1.55.
     */
    private static final float MAX_THROW_POWER = 1.55F;
    /**
     * Spread passed with the launch; it is larger than the smoke grenade's 0.55, so molotov throws
     * scatter more.
     */
    private static final float THROW_INACCURACY = 0.95F;

    public MolotovCocktailItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns the spear pose for the whole hold, whatever the stack.
     */
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.SPEAR;
    }

    /**
     * The release handler subtracts timeLeft from this value to get the held ticks, so it must
     * stay far above MAX_CHARGE_TICKS.
     */
    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only begins the hold; nothing is thrown or consumed until release, and the held stack is
        // returned unchanged.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Only players can throw; any other living entity releasing the item does nothing.
        if (!(entity instanceof Player player)) return;

        // Example: a release with timeLeft 71980 gives usedTicks = 72000 − 71980 = 20.
        int usedTicks = this.m_8105_(stack) - timeLeft;
        // Checked before the server check, so short holds are discarded on both sides with no
        // change to the stack.
        if (usedTicks < MIN_CHARGE_TICKS) return; // 引き絞り不足は不発

        // Spawning, sounds, igniter wear and stack reduction all happen only on the server level;
        // the client stops here.
        if (!(level instanceof ServerLevel serverLevel)) return;

        InteractionHand molotovHand = player.m_7655_();
        // The igniter is read at release, not when the hold began, so swapping the other-hand item
        // mid-hold changes the result.
        boolean lit = this.hasIgniterInOtherHand(player, molotovHand);

        // Example: 20 held ticks give charge 0.5 and velocity 0.65 + 0.5 × 0.9 = 1.10; 5 ticks
        // give 0.7625; 40 or more are capped at 1.55.
        float charge = Math.min(1.0F, usedTicks / (float) MAX_CHARGE_TICKS);
        float velocity = MIN_THROW_POWER + charge * (MAX_THROW_POWER - MIN_THROW_POWER);

        MolotovCocktailEntity molotov = new MolotovCocktailEntity(serverLevel, player);

        // 1個だけ取り出してエンティティへ（投げたあと、手持ちから1つ消費）
        ItemStack single = stack.m_41777_();
        // The copy is taken before the held stack is reduced below, so the entity receives one
        // item even when the last one is thrown.
        single.m_41764_(1);
        molotov.m_37446_(single);
        molotov.setLit(lit);

        molotov.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, velocity, THROW_INACCURACY);
        serverLevel.m_7967_(molotov);

        // Unlit throws skip both the light sound and the igniter wear.
        if (lit) {
            // Pitch is 0.92 plus a random factor scaled by 0.12, so repeated throws sound slightly
            // different.
            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.MOLOTOV_COCKTAIL_LIGHT_ON.get(), SoundSource.PLAYERS, 1.0F,
                    0.92F + serverLevel.f_46441_.m_188501_() * 0.12F);
            // damageIgniter checks the other hand and the creative flag again on its own.
            this.damageIgniter(player, molotovHand);
        }

        player.m_36246_(Stats.f_12982_.m_12902_(this));
        // damageIgniter checks the same abilities flag; when it is set, the stack keeps its count.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        // Cooldown of length 60 on this item, applied whatever the flag above.
        player.m_36335_().m_41524_(this, 60);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Read on each tooltip build, so the block switches as shift is pressed or released.
        boolean shiftDown = Screen.m_96638_();
        if (!shiftDown) {
            tooltip.add(Component.m_237119_()
                    .m_7220_(Component.m_237115_("tooltip.evvolio.hold").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237113_(" [").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237115_("tooltip.evvolio.shift").m_130940_(ChatFormatting.GRAY))
                    .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237115_("tooltip.evvolio.more_summary").m_130940_(ChatFormatting.DARK_GRAY)));
            // Without shift, only the hint line is shown.
            return;
        }
        // Same hint as above, but the shift label is white instead of gray while shift is held.
        tooltip.add(Component.m_237119_()
                .m_7220_(Component.m_237115_("tooltip.evvolio.hold").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_(" [").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.shift").m_130940_(ChatFormatting.WHITE))
                .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.more_summary").m_130940_(ChatFormatting.DARK_GRAY)));

        // Blank spacer between the hint and the throw-effects header.
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237115_("tooltip.evvolio.on_throw")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));
        tooltip.add(Component.m_237119_().m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.molotov_cocktail.feature_1").m_130940_(ChatFormatting.DARK_GRAY)));
        tooltip.add(Component.m_237119_().m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.molotov_cocktail.feature_2").m_130940_(ChatFormatting.DARK_GRAY)));
    }

    /**
     * Looks only at the hand opposite the one holding the molotov.
     */
    private boolean hasIgniterInOtherHand(Player player, InteractionHand molotovHand) {
        InteractionHand otherHand = getOtherHand(molotovHand);
        ItemStack otherStack = player.m_21120_(otherHand);
        return this.isIgniter(otherStack);
    }

    private void damageIgniter(Player player, InteractionHand molotovHand) {
        InteractionHand otherHand = getOtherHand(molotovHand);
        ItemStack otherStack = player.m_21120_(otherHand);
        // Does nothing unless an igniter is in the other hand, so the helper is harmless if called
        // without one.
        if (!this.isIgniter(otherStack)) return;
        if (player.m_150110_().f_35937_) return;
        // Wears the igniter by 1; the callback is bound to otherHand, so it targets the hand that
        // actually holds the igniter.
        otherStack.m_41622_(1, player, p -> p.m_21190_(otherHand));
    }

    private boolean isIgniter(ItemStack stack) {
        // Accepts exactly two items: the mod's gas lighter or the vanilla item in Items.f_42409_.
        // Matching is by item only.
        return stack.m_150930_(ModItems.GAS_LIGHTER.get()) || stack.m_150930_(Items.f_42409_);
    }

    private InteractionHand getOtherHand(InteractionHand hand) {
        // Any value other than MAIN_HAND maps to MAIN_HAND, so the two hands swap.
        return hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }
}
