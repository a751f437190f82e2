// Stand-in for Brigadier's CommandContext (Brigadier is not served here): a small working replacement.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, ParsedArgument<S, ?>> arguments;

    /**
     * Map.copyOf throws on a null key or value, while Brigadier keeps the map it is given.
     */
    public CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = Map.copyOf(arguments);
    }

    public S getSource() {
        return source;
    }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> argument = arguments.get(name);
        if (argument == null) {
            throw new IllegalArgumentException("This command has no argument called '" + name + "'");
        }
        Object value = argument.getResult();
        Class<?> wanted = boxed(clazz);
        // On a null result this stub throws IllegalArgumentException, where Brigadier's call to
        // getClass throws NullPointerException; the wording of both messages differs too.
        if (!wanted.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' holds a "
                    + (value == null ? "null" : value.getClass().getName()) + ", not a " + clazz.getName());
        }
        return (V) value;
    }

    public String getInput() {
        return input;
    }

    private static Class<?> boxed(Class<?> clazz) {
        if (!clazz.isPrimitive()) {
            return clazz;
        }
        if (clazz == int.class) {
            return Integer.class;
        } else if (clazz == double.class) {
            return Double.class;
        } else if (clazz == float.class) {
            return Float.class;
        } else if (clazz == long.class) {
            return Long.class;
        } else if (clazz == boolean.class) {
            return Boolean.class;
        } else if (clazz == short.class) {
            return Short.class;
        } else if (clazz == byte.class) {
            return Byte.class;
        } else if (clazz == char.class) {
            return Character.class;
        }
        return Void.class;
    }
}
