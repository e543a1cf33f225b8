// Stand-in for desugar's j$.util.function.ObjLongConsumer$Wrapper.
package j$.util.function;

public final class ObjLongConsumer$Wrapper implements java.util.function.ObjLongConsumer {
    public final ObjLongConsumer wrappedValue;

    private ObjLongConsumer$Wrapper(ObjLongConsumer v) {
        wrappedValue = v;
    }

    /**
     * The real convert unwraps a reverse wrapper rather than wrapping it again.
     */
    public static java.util.function.ObjLongConsumer convert(ObjLongConsumer v) {
        return v == null ? null : new ObjLongConsumer$Wrapper(v);
    }

    public void accept(Object t, long value) {
        wrappedValue.accept(t, value);
    }
}
