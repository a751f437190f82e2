// Stand-in for Curios' ICurioStacksHandler (Curios is not served here): only what the mod calls.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    String getIdentifier();

    IDynamicStackHandler getStacks();
}
