// Stand-in for desugar's j$.util.function.Supplier$Wrapper.
package j$.util.function;

public final class Supplier$Wrapper implements java.util.function.Supplier {
    public final Supplier wrappedValue;

    private Supplier$Wrapper(Supplier v) {
        wrappedValue = v;
    }

    /**
     * The real convert unwraps a reverse wrapper rather than wrapping it again.
     */
    public static java.util.function.Supplier convert(Supplier v) {
        return v == null ? null : new Supplier$Wrapper(v);
    }

    public Object get() {
        return wrappedValue.get();
    }
}
