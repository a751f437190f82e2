// Stand-in for Brigadier's Message (Brigadier is not served here): a small working replacement.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
