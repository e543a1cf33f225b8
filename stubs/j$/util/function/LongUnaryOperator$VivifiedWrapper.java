// Stand-in for desugar's j$.util.function.LongUnaryOperator$VivifiedWrapper.
package j$.util.function;

import java.util.function.LongUnaryOperator;

/**
 * Has no applyAsLong method, unlike desugar's wrapper.
 */
public final class LongUnaryOperator$VivifiedWrapper {
    public final LongUnaryOperator wrappedValue;

    private LongUnaryOperator$VivifiedWrapper(LongUnaryOperator v) {
        wrappedValue = v;
    }

    public static LongUnaryOperator$VivifiedWrapper convert(LongUnaryOperator v) {
        return v == null ? null : new LongUnaryOperator$VivifiedWrapper(v);
    }
}
