// Stand-in for desugar's j$.util.function.Supplier.
package j$.util.function;

public interface Supplier {
    Object get();
}
