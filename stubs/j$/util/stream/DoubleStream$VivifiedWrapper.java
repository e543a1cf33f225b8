// Stand-in for desugar's j$.util.stream.DoubleStream$VivifiedWrapper.
package j$.util.stream;

/**
 * Adds no DoubleStream methods, unlike desugar's wrapper.
 */
public final class DoubleStream$VivifiedWrapper extends BaseStream$VivifiedWrapper implements DoubleStream {
    private DoubleStream$VivifiedWrapper(java.util.stream.DoubleStream v) {
        super(v);
    }

    public static DoubleStream convert(java.util.stream.DoubleStream v) {
        return v == null ? null : new DoubleStream$VivifiedWrapper(v);
    }
}
