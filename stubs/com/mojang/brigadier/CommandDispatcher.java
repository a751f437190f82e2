// Stand-in for Brigadier's CommandDispatcher (Brigadier is not served here): a small working replacement.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    /**
     * Returns the root's child of that name after adding; Brigadier returns the newly built node
     * itself.
     */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
        Command<S> command = walk(root, reader, source, arguments);
        return command.run(new CommandContext<>(source, input, arguments));
    }

    // The reader stands at the start of the next word (or at the end of the input).
    // Returns the command of the node where the input ends; fills in the parsed arguments.
    private Command<S> walk(CommandNode<S> node, StringReader reader, S source,
                            Map<String, ParsedArgument<S, ?>> arguments) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() == null) {
                throw error("Incomplete command: more input is needed here", reader, reader.getCursor());
            }
            return node.getCommand();
        }
        int start = reader.getCursor();
        if (node.getChildren().isEmpty()) {
            throw error("Unexpected extra input: '" + reader.getRemaining() + "'", reader, start);
        }

        // Arguments are tried after literals, even when a literal's name matched the next word but
        // failed further on; Brigadier then tries only that literal.
        List<CommandNode<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.canUse(source)) {
                candidates.add(child);
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode) && child.canUse(source)) {
                candidates.add(child);
            }
        }

        CommandSyntaxException best = null;
        int bestPosition = -1;
        for (CommandNode<S> child : candidates) {
            reader.setCursor(start);
            Map<String, ParsedArgument<S, ?>> found = new LinkedHashMap<>(arguments);
            try {
                if (child instanceof LiteralCommandNode) {
                    if (!readWord(reader).equals(child.getName())) {
                        continue;
                    }
                } else if (child instanceof ArgumentCommandNode<S, ?> argumentNode) {
                    Object value = argumentNode.getType().parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw error("Expected a space after the value of '" + child.getName() + "'",
                                reader, reader.getCursor());
                    }
                    found.put(child.getName(), new ParsedArgument<>(value));
                } else {
                    continue;
                }
                if (reader.canRead()) {
                    reader.skip();
                    if (!reader.canRead()) {
                        throw error("Unexpected space at the end of the command", reader, reader.getCursor() - 1);
                    }
                }
                // Brigadier would follow the child's redirect here; this walk only descends into
                // the child's children.
                Command<S> command = walk(child, reader, source, found);
                arguments.clear();
                arguments.putAll(found);
                return command;
            } catch (CommandSyntaxException e) {
                int position = e.getCursor() < 0 ? start : e.getCursor();
                if (best == null || position > bestPosition) {
                    best = e;
                    bestPosition = position;
                }
            }
        }
        reader.setCursor(start);
        if (best != null) {
            throw best;
        }
        String word = readWord(reader);
        reader.setCursor(start);
        throw error("Unknown command: '" + word + "'", reader, start);
    }

    private static String readWord(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        return reader.getString().substring(start, reader.getCursor());
    }

    private static CommandSyntaxException error(String text, StringReader reader, int position) {
        return new CommandSyntaxException(new LiteralMessage(text), reader.getString(), position);
    }
}
