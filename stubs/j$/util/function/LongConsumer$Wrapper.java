// Stand-in for desugar's j$.util.function.LongConsumer$Wrapper.
package j$.util.function;

public final class LongConsumer$Wrapper implements java.util.function.LongConsumer {
    public final LongConsumer wrappedValue;

    private LongConsumer$Wrapper(LongConsumer v) {
        wrappedValue = v;
    }

    /**
     * The real convert unwraps a reverse wrapper rather than wrapping it again.
     */
    public static java.util.function.LongConsumer convert(LongConsumer v) {
        return v == null ? null : new LongConsumer$Wrapper(v);
    }

    public void accept(long value) {
        wrappedValue.accept(value);
    }
}
