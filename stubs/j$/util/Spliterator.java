// Stand-in for desugar's j$.util.Spliterator.
package j$.util;

/**
 * Empty here, while the real interface declares tryAdvance, trySplit, estimateSize and
 * characteristics.
 */
public interface Spliterator {
}
