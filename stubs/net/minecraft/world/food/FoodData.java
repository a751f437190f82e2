// Stand-in for the game's FoodData (the game is not served here): only what the mod calls.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5.0F;
    private float exhaustion;

    public int m_38702_() {
        return foodLevel;
    }

    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void m_38717_(float saturation) {
        this.saturation = saturation;
    }

    public float exhaustion() {
        return exhaustion;
    }

    public void m_150378_(float exhaustion) {
        this.exhaustion = exhaustion;
    }
}
