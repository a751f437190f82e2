// Stand-in for Forge's NetworkRegistry (Forge is not served here): only what the mod calls.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static class ChannelBuilder {
        private ResourceLocation name;
        private Supplier<String> version = () -> "";
        private Predicate<String> clientAccepted = v -> true;
        private Predicate<String> serverAccepted = v -> true;

        public static ChannelBuilder named(ResourceLocation name) {
            ChannelBuilder builder = new ChannelBuilder();
            builder.name = name;
            return builder;
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            this.clientAccepted = accepted;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            this.serverAccepted = accepted;
            return this;
        }

        /** Both sides of the host carry this same mod, so each must accept the channel's own version. */
        public SimpleChannel simpleChannel() {
            String own = version.get();
            if (!clientAccepted.test(own) || !serverAccepted.test(own)) {
                throw new IllegalStateException("Channel " + name + " does not accept its own version " + own);
            }
            // Nothing is recorded by name here, so a second channel with the same name is
            // accepted, whereas Forge rejects a duplicate channel name.
            return new SimpleChannel(name);
        }
    }
}
