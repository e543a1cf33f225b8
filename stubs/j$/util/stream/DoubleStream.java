// Stand-in for desugar's j$.util.stream.DoubleStream.
package j$.util.stream;

public interface DoubleStream extends BaseStream {
}
