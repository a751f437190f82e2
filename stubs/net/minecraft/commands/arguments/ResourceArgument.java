// Stand-in for the game's ResourceArgument (the game is not served here): an id looked up in one registry.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ResourceArgument<T> implements ArgumentType<Holder.Reference<T>> {
    private static final DynamicCommandExceptionType NOT_FOUND =
            new DynamicCommandExceptionType(id -> new LiteralMessage("Can't find element '" + id + "'"));
    private static final DynamicCommandExceptionType INVALID_ID =
            new DynamicCommandExceptionType(id -> new LiteralMessage("Invalid resource id '" + id + "'"));
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final Registry<T> registry;

    private ResourceArgument(CommandBuildContext context, ResourceKey<? extends Registry<T>> registryKey) {
        this.registryKey = registryKey;
        this.registry = context.registryAccess().m_175515_(registryKey);
    }

    public static <T> ResourceArgument<T> m_247102_(CommandBuildContext context, ResourceKey<? extends Registry<T>> registryKey) {
        return new ResourceArgument<>(context, registryKey);
    }

    @SuppressWarnings("unchecked")
    public static <T> Holder.Reference<T> m_246781_(CommandContext<CommandSourceStack> context, String name,
                                                    ResourceKey<Registry<T>> registryKey) {
        // registryKey is ignored here; the game throws a command error when the entry belongs to
        // another registry.
        return (Holder.Reference<T>) context.getArgument(name, Holder.Reference.class);
    }

    @Override
    public Holder.Reference<T> parse(StringReader reader) throws CommandSyntaxException {
        // Unquoted reading stops at ':' and '/', so only part of a namespaced id is read, unlike
        // the game's id reader.
        String text = reader.readUnquotedString();
        ResourceLocation id = ResourceLocation.tryParse(text);
        if (id == null) {
            throw INVALID_ID.create(text);
        }
        T value = registry.m_7745_(id);
        if (value == null) {
            throw NOT_FOUND.create(id);
        }
        return new Holder.Reference<>(ResourceKey.m_135785_(registryKey, id), value);
    }
}
