// Stand-in for desugar's j$.util.function.ObjLongConsumer.
package j$.util.function;

public interface ObjLongConsumer {
    void accept(Object t, long value);
}
