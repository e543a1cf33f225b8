// Stand-in for desugar's j$.util.function.LongPredicate$VivifiedWrapper.
package j$.util.function;

import java.util.function.LongPredicate;

/**
 * Has no test method, unlike desugar's wrapper.
 */
public final class LongPredicate$VivifiedWrapper {
    public final LongPredicate wrappedValue;

    private LongPredicate$VivifiedWrapper(LongPredicate v) {
        wrappedValue = v;
    }

    public static LongPredicate$VivifiedWrapper convert(LongPredicate v) {
        return v == null ? null : new LongPredicate$VivifiedWrapper(v);
    }
}
