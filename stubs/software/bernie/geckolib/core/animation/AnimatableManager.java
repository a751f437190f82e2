// Stand-in for GeckoLib's AnimatableManager (GeckoLib is not served here): only what the mod calls.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    public static class ControllerRegistrar {
        private final List<Object> controllers = new ArrayList<>();

        public ControllerRegistrar add(Object controller) {
            controllers.add(controller);
            return this;
        }

        public List<Object> controllers() {
            return controllers;
        }
    }
}
