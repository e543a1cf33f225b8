// Stand-in for desugar's j$.util.function.LongFunction$Wrapper.
package j$.util.function;

public final class LongFunction$Wrapper implements java.util.function.LongFunction {
    public final LongFunction wrappedValue;

    private LongFunction$Wrapper(LongFunction v) {
        wrappedValue = v;
    }

    /**
     * The real convert unwraps a reverse wrapper rather than wrapping it again.
     */
    public static java.util.function.LongFunction convert(LongFunction v) {
        return v == null ? null : new LongFunction$Wrapper(v);
    }

    public Object apply(long value) {
        return wrappedValue.apply(value);
    }
}
