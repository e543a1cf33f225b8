// Stand-in for desugar's j$.util.stream.IntStream$VivifiedWrapper.
package j$.util.stream;

/**
 * Adds no IntStream methods, unlike desugar's wrapper.
 */
public final class IntStream$VivifiedWrapper extends BaseStream$VivifiedWrapper implements IntStream {
    private IntStream$VivifiedWrapper(java.util.stream.IntStream v) {
        super(v);
    }

    public static IntStream convert(java.util.stream.IntStream v) {
        return v == null ? null : new IntStream$VivifiedWrapper(v);
    }
}
