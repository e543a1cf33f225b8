// Stand-in for desugar's j$.util.function.BiConsumer$Wrapper.
package j$.util.function;

public final class BiConsumer$Wrapper implements java.util.function.BiConsumer {
    public final BiConsumer wrappedValue;

    private BiConsumer$Wrapper(BiConsumer v) {
        wrappedValue = v;
    }

    /**
     * The real convert unwraps a reverse wrapper rather than wrapping it again.
     */
    public static java.util.function.BiConsumer convert(BiConsumer v) {
        return v == null ? null : new BiConsumer$Wrapper(v);
    }

    public void accept(Object t, Object u) {
        wrappedValue.accept(t, u);
    }
}
