// Stand-in for desugar's j$.util.PrimitiveIterator$OfLong$VivifiedWrapper.
package j$.util;

import java.util.PrimitiveIterator.OfLong;

/**
 * Forwards no iterator methods, unlike desugar's delegating wrapper.
 */
public final class PrimitiveIterator$OfLong$VivifiedWrapper implements PrimitiveIterator$OfLong {
    public final OfLong wrappedValue;

    private PrimitiveIterator$OfLong$VivifiedWrapper(OfLong v) {
        wrappedValue = v;
    }

    public static PrimitiveIterator$OfLong convert(OfLong v) {
        return v == null ? null : new PrimitiveIterator$OfLong$VivifiedWrapper(v);
    }
}
