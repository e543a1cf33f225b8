// Stand-in for desugar's j$.util.function.LongFunction.
package j$.util.function;

public interface LongFunction {
    Object apply(long value);
}
