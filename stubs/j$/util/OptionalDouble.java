// Stand-in for desugar's j$.util.OptionalDouble: a double that may be absent.
package j$.util;

import java.util.NoSuchElementException;

/**
 * No equals, so equal values compare unequal, unlike java.util.OptionalDouble.
 */
public final class OptionalDouble {
    private final Double value;

    private OptionalDouble(Double value) {
        this.value = value;
    }

    public static OptionalDouble empty() {
        return new OptionalDouble(null);
    }

    public static OptionalDouble of(double value) {
        return new OptionalDouble(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public double getAsDouble() {
        if (value == null) {
            throw new NoSuchElementException();
        }
        return value;
    }
}
