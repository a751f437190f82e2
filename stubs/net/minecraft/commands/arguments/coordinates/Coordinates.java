// Stand-in for the game's Coordinates (the game is not served here): three numbers, each absolute or relative with ~.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public record Coordinates(double x, boolean relativeX, double y, boolean relativeY, double z, boolean relativeZ) {
    public Vec3 m_6955_(CommandSourceStack source) {
        Vec3 origin = source.m_81371_();
        return new Vec3(relativeX ? origin.f_82479_ + x : x, relativeY ? origin.f_82480_ + y : y, relativeZ ? origin.f_82481_ + z : z);
    }
}
