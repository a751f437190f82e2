// Stand-in for the game's VertexConsumer (the game is not served here): a buffer that only counts what is drawn into it, with its packed overlay.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    void draw(String what, int overlay);
}
