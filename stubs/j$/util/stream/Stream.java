// Stand-in for desugar's j$.util.stream.Stream.
package j$.util.stream;

public interface Stream extends BaseStream {
}
