// Stand-in for Brigadier's CommandSyntaxException (Brigadier is not served here): a small working replacement.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString());
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String text = message.getString();
        if (input == null || cursor < 0) {
            return text;
        }
        // Brigadier shows at most ten characters before the cursor, then "<--[HERE]"; this shows
        // them all.
        int at = Math.min(cursor, input.length());
        return text + " (at position " + at + ": " + input.substring(0, at) + "<--)";
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
