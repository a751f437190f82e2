// Stand-in for Brigadier's LiteralMessage (Brigadier is not served here): a small working replacement.
package com.mojang.brigadier;

public class LiteralMessage implements Message {
    private final String text;

    public LiteralMessage(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text;
    }
}
