// Stand-in for Curios' SlotTypeMessage (Curios is not served here): only what the mod calls.
package top.theillusivec4.curios.api;

import net.minecraft.resources.ResourceLocation;

public class SlotTypeMessage {
    public static final String REGISTER_TYPE = "register_type";

    private final String identifier;
    private final int size;
    /**
     * Stored but never read in this stub. In Curios, the icon sets the slot's texture in its
     * inventory screen.
     */
    private final ResourceLocation icon;

    private SlotTypeMessage(String identifier, int size, ResourceLocation icon) {
        this.identifier = identifier;
        this.size = size;
        this.icon = icon;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getSize() {
        return size;
    }

    public static class Builder {
        private final String identifier;
        private int size = 1;
        private ResourceLocation icon;

        public Builder(String identifier) {
            this.identifier = identifier;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder icon(ResourceLocation icon) {
            this.icon = icon;
            return this;
        }

        public SlotTypeMessage build() {
            return new SlotTypeMessage(identifier, size, icon);
        }
    }
}
