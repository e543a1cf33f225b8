// Stand-in for desugar's j$.util.stream.Stream$VivifiedWrapper.
package j$.util.stream;

/**
 * Adds no Stream methods, unlike desugar's wrapper.
 */
public final class Stream$VivifiedWrapper extends BaseStream$VivifiedWrapper implements Stream {
    private Stream$VivifiedWrapper(java.util.stream.Stream v) {
        super(v);
    }

    public static Stream convert(java.util.stream.Stream v) {
        return v == null ? null : new Stream$VivifiedWrapper(v);
    }
}
