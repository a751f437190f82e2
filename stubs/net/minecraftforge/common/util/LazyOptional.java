// Stand-in for Forge's LazyOptional (Forge is not served here): only what the mod calls.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class LazyOptional<T> {
    private final Supplier<T> supplier;
    private T value;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    /** A value made by the supplier on first use and kept from then on. */
    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    private T get() {
        if (value == null && supplier != null) {
            value = supplier.get();
        }
        return value;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T present = get();
        if (present != null) {
            consumer.accept(present);
        }
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(get());
    }
}
