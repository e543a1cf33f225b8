// Stand-in for desugar's j$.util.Spliterator$OfLong.
package j$.util;

/**
 * Empty here, while the real interface declares tryAdvance and forEachRemaining over longs.
 */
public interface Spliterator$OfLong extends Spliterator {
}
