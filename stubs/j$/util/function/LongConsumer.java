// Stand-in for desugar's j$.util.function.LongConsumer.
package j$.util.function;

/**
 * Lacks the default andThen of java.util.function.LongConsumer.
 */
public interface LongConsumer {
    void accept(long value);
}
