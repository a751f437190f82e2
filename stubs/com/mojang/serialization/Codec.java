// Stand-in for DataFixerUpper's Codec (the library is not served here): encodes a value to plain data and back.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Unlike DataFixerUpper's Codec, this one needs no DynamicOps and no DataResult: it works on plain
 * objects, and bad data throws instead of giving an error result.
 */
public interface Codec<A> {
    Codec<Float> FLOAT = of(value -> value, data -> ((Number) data).floatValue());

    Object encode(A value);

    A decode(Object data);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object data) {
                return decoder.apply(data);
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(value -> encode(from.apply(value)), data -> to.apply(decode(data)));
    }

    default Codec<List<A>> listOf() {
        return of(values -> {
            List<Object> out = new ArrayList<>();
            values.forEach(value -> out.add(encode(value)));
            return out;
        }, data -> {
            List<A> out = new ArrayList<>();
            ((List<?>) data).forEach(item -> out.add(decode(item)));
            return out;
        });
    }
}
