// Stand-in for desugar's j$.util.function.LongBinaryOperator$Wrapper.
package j$.util.function;

public final class LongBinaryOperator$Wrapper implements java.util.function.LongBinaryOperator {
    public final LongBinaryOperator wrappedValue;

    private LongBinaryOperator$Wrapper(LongBinaryOperator v) {
        wrappedValue = v;
    }

    /**
     * The real convert unwraps a reverse wrapper rather than wrapping it again.
     */
    public static java.util.function.LongBinaryOperator convert(LongBinaryOperator v) {
        return v == null ? null : new LongBinaryOperator$Wrapper(v);
    }

    public long applyAsLong(long left, long right) {
        return wrappedValue.applyAsLong(left, right);
    }
}
