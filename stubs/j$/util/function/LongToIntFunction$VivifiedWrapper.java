// Stand-in for desugar's j$.util.function.LongToIntFunction$VivifiedWrapper.
package j$.util.function;

import java.util.function.LongToIntFunction;

/**
 * Has no applyAsInt method, unlike desugar's wrapper.
 */
public final class LongToIntFunction$VivifiedWrapper {
    public final LongToIntFunction wrappedValue;

    private LongToIntFunction$VivifiedWrapper(LongToIntFunction v) {
        wrappedValue = v;
    }

    public static LongToIntFunction$VivifiedWrapper convert(LongToIntFunction v) {
        return v == null ? null : new LongToIntFunction$VivifiedWrapper(v);
    }
}
