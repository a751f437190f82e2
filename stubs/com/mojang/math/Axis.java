// Stand-in for the game's Axis (the game is not served here): rotations about the unit axes, as JOML quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    Axis f_252529_ = degrees -> new Quaternionf().rotationX(degrees * ((float) Math.PI / 180.0F));
    Axis f_252436_ = degrees -> new Quaternionf().rotationY(degrees * ((float) Math.PI / 180.0F));
    Axis f_252403_ = degrees -> new Quaternionf().rotationZ(degrees * ((float) Math.PI / 180.0F));

    Quaternionf m_252977_(float degrees);
}
