// Stand-in for desugar's j$.util.Spliterator$VivifiedWrapper.
package j$.util;

/**
 * Delegates no spliterator methods, unlike desugar's.
 */
public class Spliterator$VivifiedWrapper implements Spliterator {
    public final java.util.Spliterator wrappedValue;

    Spliterator$VivifiedWrapper(java.util.Spliterator v) {
        wrappedValue = v;
    }

    public static Spliterator convert(java.util.Spliterator v) {
        return v == null ? null : new Spliterator$VivifiedWrapper(v);
    }
}
