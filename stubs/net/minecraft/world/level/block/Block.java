// Stand-in for the game's Block (the game is not served here): states, shapes, use and drops as the mod overrides them.
package net.minecraft.world.level.block;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.DataResources;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Builds each block's state definition and default state at construction. Shape, use, rotation and
 * mirror queries get fixed answers: a full cube (nothing for air), a pass on use, and the state
 * unchanged. Drops come from loot-table JSON on the class path, loaded once at the first call.
 * Each roll picks one entry at random and keeps it only if it is an item, without the weights,
 * conditions or functions the game applies. A vanilla block without a table drops its own item.
 * Dropped items spawn only in a server level, at the block centre.
 */
public class Block extends BlockBehaviour implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    /** The block loot tables on the class path, read at the first drop. */
    private static Map<ResourceLocation, JsonObject> lootTables;
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        this.m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        this.m_49959_(f_49792_.m_61090_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0D, y1 / 16.0D, z1 / 16.0D, x2 / 16.0D, y2 / 16.0D, z2 / 16.0D);
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60439_.isAir ? Shapes.m_83040_() : Shapes.m_83144_();
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60439_.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.m_83040_();
    }

    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return m_5940_(state, level, pos, CollisionContext.m_82749_());
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    /** The items that data/<namespace>/loot_tables/blocks/<block>.json names (item entries only, one per roll); the game's blocks, whose tables are not held here, drop their own item. */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        List<ItemStack> drops = new ArrayList<>();
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        if (lootTables == null) {
            lootTables = DataResources.list("loot_tables/blocks");
        }
        JsonObject table = lootTables.get(id);
        if (table != null) {
            for (JsonElement element : table.getAsJsonArray("pools")) {
                JsonObject pool = element.getAsJsonObject();
                JsonArray entries = pool.getAsJsonArray("entries");
                for (int roll = 0; roll < pool.get("rolls").getAsInt(); roll++) {
                    JsonObject entry = entries.get(ThreadLocalRandom.current().nextInt(entries.size())).getAsJsonObject();
                    if ("minecraft:item".equals(entry.get("type").getAsString())) {
                        drops.add(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()))));
                    }
                }
            }
            return drops;
        }
        Item item = m_5456_();
        if ("minecraft".equals(id.m_135827_()) && item != null && item != net.minecraft.world.item.Items.f_41852_) {
            drops.add(new ItemStack(item));
        }
        return drops;
    }

    /** Spawns the block's drops as item entities at the position. */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, ItemStack tool) {
        if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            LootParams.Builder builder = new LootParams.Builder(serverLevel)
                    .m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81463_, tool);
            for (ItemStack drop : state.m_60734_().m_49635_(state, builder)) {
                m_49840_(level, pos, drop);
            }
        }
    }

    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_()) {
            return;
        }
        ItemEntity entity = new ItemEntity(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, stack);
        entity.m_32060_();
        level.m_7967_(entity);
    }

    @Override
    public Item m_5456_() {
        return BY_BLOCK.getOrDefault(this, net.minecraft.world.item.Items.f_41852_);
    }

    public List<AABB> boxesAt(BlockState state, BlockGetter level, BlockPos pos) {
        return m_5939_(state, level, pos, CollisionContext.m_82749_()).m_83299_().stream()
                .map(box -> box.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())).toList();
    }

    @Override
    public String toString() {
        return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}";
    }
}
