// Stand-in for desugar's j$.util.function.BiConsumer.
package j$.util.function;

/**
 * Lacks the default andThen of java.util.function.BiConsumer.
 */
public interface BiConsumer {
    void accept(Object t, Object u);
}
