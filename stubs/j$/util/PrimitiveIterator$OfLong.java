// Stand-in for desugar's j$.util.PrimitiveIterator$OfLong.
package j$.util;

public interface PrimitiveIterator$OfLong {
}
