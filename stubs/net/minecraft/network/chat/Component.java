// Stand-in for the game's Component (the game is not served here): only what the mod calls.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.List;

public interface Component extends Message {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    Style m_7383_();

    List<Component> m_7360_();

    MutableComponent m_6881_();

    /** The text and, for a translatable part, its key, without siblings. */
    String contentsText();

    String translationKey();

    @Override
    default String getString() {
        StringBuilder out = new StringBuilder(contentsText());
        for (Component sibling : m_7360_()) {
            out.append(sibling.getString());
        }
        return out.toString();
    }
}
