// Stand-in for the game's CubeListBuilder (the game is not served here): only what the mod calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    public record Cube(int u, int v, float x, float y, float z, float width, float height, float depth, CubeDeformation grow) {
    }

    private final List<Cube> cubes = new ArrayList<>();
    private int u;
    private int v;

    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth, CubeDeformation grow) {
        // Keeps no mirror flag, which the game's builder stores with each cube.
        cubes.add(new Cube(u, v, x, y, z, width, height, depth, grow));
        return this;
    }

    public List<Cube> cubes() {
        return cubes;
    }
}
