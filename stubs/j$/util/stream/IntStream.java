// Stand-in for desugar's j$.util.stream.IntStream.
package j$.util.stream;

public interface IntStream extends BaseStream {
}
