// Stand-in for desugar's j$.util.Spliterator$OfLong$VivifiedWrapper.
package j$.util;

/**
 * Forwards no spliterator methods, unlike desugar's delegating wrapper.
 */
public final class Spliterator$OfLong$VivifiedWrapper extends Spliterator$VivifiedWrapper
        implements Spliterator$OfLong {
    private Spliterator$OfLong$VivifiedWrapper(java.util.Spliterator.OfLong v) {
        super(v);
    }

    public static Spliterator$OfLong convert(java.util.Spliterator.OfLong v) {
        return v == null ? null : new Spliterator$OfLong$VivifiedWrapper(v);
    }
}
