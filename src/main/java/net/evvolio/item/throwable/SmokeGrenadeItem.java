/*
 * Throws a colored smoke grenade on a charged release. The color is an int stored in the stack's
 * NBT under SmokeGrenadeColor.COLOR_TAG; setColor writes it with alpha stripped, and getColor
 * reads it with a default fallback. The release handler copies the color onto the spawned entity,
 * and the tooltip prints it in hex. Starting the hold plays a pin sound on the server. Releasing
 * after at least five ticks scales velocity by hold time, spawns the entity with a one-item copy,
 * plays a lever sound and reduces the stack outside creative.
 */
package net.evvolio.item.throwable;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.evvolio.entity.projectile.SmokeGrenadeEntity;
import net.evvolio.registry.ModSounds;

/**
 * Smoke Grenade (Mist / Utility / Visibility)
 *
 * <h2>設計</h2>
 * <ul>
 *   <li>アイテムに色（NBT）を保存できるようにする。</li>
 *   <li>クリック → ピンが抜ける効果音が鳴る</li>
 *   <li>引き絞った状態で離す → レバーが弾ける効果音 → 離した方向へ投げる</li>
 *   <li>引き絞り時間に応じて飛距離が伸びる（上限 40tick）</li>
 *   <li>投げた個数だけ手持ちアイテムが減る（クリエイティブ除く）</li>
 * </ul>
 */
public class SmokeGrenadeItem extends Item {

    /** 使用（長押し）継続時間の上限 */
    private static final int USE_DURATION = 72000;

    /** これ未満で離した場合は投擲しない */
    private static final int MIN_CHARGE_TICKS = 5;

    /** これ以上引き絞っても最大飛距離は上限 */
    private static final int MAX_CHARGE_TICKS = 40;

    // 投擲力
    private static final float MIN_THROW_POWER = 0.65F;
    /**
     * Velocity = 0.65 + charge × 1.2, within 0.65–1.85; this cap is higher than the molotov's
     * 1.55.
     */
    private static final float MAX_THROW_POWER = 1.85F;
    /**
     * Spread passed with the launch; it is tighter than the molotov's 0.95.
     */
    private static final float THROW_INACCURACY = 0.55F;

    public SmokeGrenadeItem(Properties properties) {
        super(properties);
    }

    // -------------------------
    // NBT: Color
    // -------------------------

    public static int getColor(ItemStack stack) {
        // A missing layer (no tag, a null tag, or a tag without the key) yields DEFAULT_COLOR
        // instead of failing.
        if (!stack.m_41782_() || stack.m_41783_() == null || !stack.m_41783_().m_128441_(SmokeGrenadeColor.COLOR_TAG)) {
            return SmokeGrenadeColor.DEFAULT_COLOR;
        }
        // Returned as stored; values written by setColor already lie in 0..0xFFFFFF.
        return stack.m_41783_().m_128451_(SmokeGrenadeColor.COLOR_TAG);
    }

    public static void setColor(ItemStack stack, int color) {
        // Creates the tag if absent and masks off alpha, e.g. 0xFF3C44AA is stored as 0x3C44AA.
        stack.m_41784_().m_128405_(SmokeGrenadeColor.COLOR_TAG, color & 0xFFFFFF);
    }

    // -------------------------
    // Use / Throw
    // -------------------------

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        // Bow pose during the hold, unlike the molotov's spear.
        return UseAnim.BOW;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // The release handler derives held ticks as USE_DURATION − timeLeft, so this must stay far
        // above MAX_CHARGE_TICKS.
        return USE_DURATION;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // ピンを抜くと同時に長押し（引き絞り）開始
        player.m_6672_(hand);

        // クリックでピンを抜く音（server側のみ）
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            // Pitch is 0.95 plus a random factor scaled by 0.10. It plays once at the click, even
            // if the release later throws nothing.
            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.GRENADE_PINPULL.get(), SoundSource.PLAYERS, 1.0F, 0.95F + serverLevel.f_46441_.m_188501_() * 0.10F);
        }

        // The held stack is returned unchanged; consumption waits for the release.
        return InteractionResultHolder.m_19096_(stack);
    }

@Override
public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    if (!(entity instanceof Player player)) return;

    // Example: timeLeft 71997 gives 3 ticks, below MIN_CHARGE_TICKS, so nothing is thrown,
    // although the pin sound has already played.
    int usedTicks = this.m_8105_(stack) - timeLeft;
    if (usedTicks < MIN_CHARGE_TICKS) {
        return; // 引き絞り不足は不発
    }

    // The client stops here; spawning, sounds and stack changes are server-only.
    if (!(level instanceof ServerLevel serverLevel)) return;

    // Example: 20 ticks give charge 0.5 and velocity 0.65 + 0.5 × 1.2 = 1.25; 40 or more ticks
    // give 1.85.
    float charge = Math.min(1.0F, usedTicks / (float) MAX_CHARGE_TICKS);

    // 飛距離: 未チャージ→チャージ完了で伸びる（MIN〜MAX）
    float velocity = MIN_THROW_POWER + charge * (MAX_THROW_POWER - MIN_THROW_POWER);

    SmokeGrenadeEntity grenade = new SmokeGrenadeEntity(serverLevel, player);

    // 1個だけ取り出してエンティティへ（投げたあと、手持ちから1つ消費）
    ItemStack single = stack.m_41777_();
    // The copy is taken before the held stack is reduced below, so the entity gets one item even
    // when the last grenade is thrown.
    single.m_41764_(1);
    grenade.m_37446_(single);
    // The color is read from the held stack before that stack is reduced.
    grenade.setSmokeColor(getColor(stack));

    grenade.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, velocity, THROW_INACCURACY);

        // The lever sound is played after the spawn, on every throw that passes the charge check.
        serverLevel.m_7967_(grenade);

        // レバーが弾けた「カチャ」音（投擲時）
        serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                ModSounds.GRENADE_SPOONEJECT.get(), SoundSource.PLAYERS, 1.0F, 0.92F + serverLevel.f_46441_.m_188501_() * 0.12F);

        // Awards the Stats.f_12982_ stat for this item once per throw.
        player.m_36246_(Stats.f_12982_.m_12902_(this));

        // When the abilities flag is set, the stack keeps its count.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        // Cooldown of length 60 on this item, applied on every throw whatever the flag above.
        player.m_36335_().m_41524_(this, 60);
    }

    // -------------------------
    // Tooltip
    // -------------------------

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Color line (always show)
        int color = getColor(stack);
        // The color line is built before the shift check, so it appears in both tooltip modes.
        String hex = SmokeGrenadeColor.toHex(color);

        // The hex text is styled with the grenade's own color value.
        tooltip.add(Component.m_237119_()
                .m_7220_(Component.m_237115_("tooltip.evvolio.smoke_grenade.color").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(" ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(hex).m_130948_(Style.f_131099_.m_178520_(color).m_131136_(true)))
        );

        boolean shiftDown = Screen.m_96638_();

        // Without shift, only the color line and the hint are shown.
        if (!shiftDown) {
            tooltip.add(Component.m_237119_()
                    .m_7220_(Component.m_237115_("tooltip.evvolio.hold").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237113_(" [").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237115_("tooltip.evvolio.shift").m_130940_(ChatFormatting.GRAY))
                    .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237115_("tooltip.evvolio.more_summary").m_130940_(ChatFormatting.DARK_GRAY))
            );
            return;
        }

            // Same hint, but the shift label is white instead of gray while shift is held.
            tooltip.add(Component.m_237119_()
                    .m_7220_(Component.m_237115_("tooltip.evvolio.hold").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237113_(" [").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237115_("tooltip.evvolio.shift").m_130940_(ChatFormatting.WHITE))
                    .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237115_("tooltip.evvolio.more_summary").m_130940_(ChatFormatting.DARK_GRAY))
            );

            // Blank spacer between the hint and the throw-effects header.
            tooltip.add(Component.m_237119_());
            tooltip.add(Component.m_237115_("tooltip.evvolio.on_throw")
            .m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));

            // The two feature lines use the smoke_grenade keys, matching the molotov's layout.
            tooltip.add(Component.m_237119_()
                .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.smoke_grenade.feature_1").m_130940_(ChatFormatting.DARK_GRAY)));

            tooltip.add(Component.m_237119_()
                .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.smoke_grenade.feature_2").m_130940_(ChatFormatting.DARK_GRAY)));
    }
}
