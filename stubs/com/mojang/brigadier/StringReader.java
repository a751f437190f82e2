// Stand-in for Brigadier's StringReader (Brigadier is not served here): a small working replacement.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return canRead(1);
    }

    public boolean canRead(int length) {
        return cursor + length <= string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public char read() {
        return string.charAt(cursor++);
    }

    public void skip() {
        cursor++;
    }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) {
            skip();
        }
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String text = readNumberText();
        if (text.isEmpty()) {
            throw error("Expected a whole number", start);
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error("Not a valid whole number: '" + text + "'", start);
        }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String text = readNumberText();
        if (text.isEmpty()) {
            throw error("Expected a number", start);
        }
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            value = Double.NaN;
        }
        // A digit string too long for a double, such as 400 nines, parses to infinity and is
        // rejected here; Brigadier's readDouble returns it.
        if (!Double.isFinite(value)) {
            cursor = start;
            throw error("Not a valid number: '" + text + "'", start);
        }
        return value;
    }

    public float readFloat() throws CommandSyntaxException {
        int start = cursor;
        String text = readNumberText();
        if (text.isEmpty()) {
            throw error("Expected a number", start);
        }
        float value;
        try {
            value = Float.parseFloat(text);
        } catch (NumberFormatException e) {
            value = Float.NaN;
        }
        // The same finite check for float; Brigadier returns an overflowing float as infinity.
        if (!Float.isFinite(value)) {
            cursor = start;
            throw error("Not a valid number: '" + text + "'", start);
        }
        return value;
    }

    /**
     * Allows ':' and '/' and throws on an empty word; Brigadier's version allows neither character
     * and returns an empty string.
     */
    public String readUnquotedString() throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && isUnquotedChar(peek())) {
            skip();
        }
        if (cursor == start) {
            throw error("Expected a word", start);
        }
        return string.substring(start, cursor);
    }

    private String readNumberText() {
        int start = cursor;
        while (canRead() && isNumberChar(peek())) {
            skip();
        }
        return string.substring(start, cursor);
    }

    private static boolean isNumberChar(char c) {
        return (c >= '0' && c <= '9') || c == '.' || c == '-';
    }

    private static boolean isUnquotedChar(char c) {
        return (c >= '0' && c <= '9')
                || (c >= 'a' && c <= 'z')
                || (c >= 'A' && c <= 'Z')
                || c == '_' || c == '-' || c == '.' || c == '+' || c == ':' || c == '/';
    }

    private CommandSyntaxException error(String text, int position) {
        return new CommandSyntaxException(new LiteralMessage(text), string, position);
    }
}
