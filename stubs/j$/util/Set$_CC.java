// Stand-in for desugar's j$.util.Set$_CC: converts java.util optionals to j$ ones.
package j$.util;

public abstract class Set$_CC {
    public static OptionalLong convert(java.util.OptionalLong o) {
        if (o == null) {
            return null;
        }
        return o.isPresent() ? OptionalLong.of(o.getAsLong()) : OptionalLong.empty();
    }

    public static OptionalDouble convert(java.util.OptionalDouble o) {
        if (o == null) {
            return null;
        }
        return o.isPresent() ? OptionalDouble.of(o.getAsDouble()) : OptionalDouble.empty();
    }
}
