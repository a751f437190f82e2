// Stand-in for the game's AbstractContainerMenu (the game is not served here): only what the mod calls.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    public void m_38946_() {
    }
}
