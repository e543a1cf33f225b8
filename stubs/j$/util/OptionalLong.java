// Stand-in for desugar's j$.util.OptionalLong: a long that may be absent.
package j$.util;

import java.util.NoSuchElementException;

/**
 * No equals, so equal values compare unequal, unlike java.util.OptionalLong.
 */
public final class OptionalLong {
    private final Long value;

    private OptionalLong(Long value) {
        this.value = value;
    }

    public static OptionalLong empty() {
        return new OptionalLong(null);
    }

    public static OptionalLong of(long value) {
        return new OptionalLong(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public long getAsLong() {
        if (value == null) {
            throw new NoSuchElementException();
        }
        return value;
    }
}
