// Stand-in for desugar's j$.util.function.LongBinaryOperator.
package j$.util.function;

public interface LongBinaryOperator {
    long applyAsLong(long left, long right);
}
