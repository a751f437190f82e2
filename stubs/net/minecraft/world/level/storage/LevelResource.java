// Stand-in for the game's LevelResource (the game is not served here): only what the mod calls.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource f_78182_ = new LevelResource(".");
    public static final LevelResource f_78175_ = new LevelResource("playerdata");
    private final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    public String m_78187_() {
        return id;
    }
}
