// Stand-in for desugar's j$.util.function.LongToDoubleFunction$VivifiedWrapper.
package j$.util.function;

import java.util.function.LongToDoubleFunction;

/**
 * Has no applyAsDouble method, unlike desugar's wrapper.
 */
public final class LongToDoubleFunction$VivifiedWrapper {
    public final LongToDoubleFunction wrappedValue;

    private LongToDoubleFunction$VivifiedWrapper(LongToDoubleFunction v) {
        wrappedValue = v;
    }

    public static LongToDoubleFunction$VivifiedWrapper convert(LongToDoubleFunction v) {
        return v == null ? null : new LongToDoubleFunction$VivifiedWrapper(v);
    }
}
