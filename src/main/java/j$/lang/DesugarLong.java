package j$.lang;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import sun.misc.Unsafe;

public abstract class DesugarLong {

    /**
     * The result takes the sign of y. For example, floorMod(-7, 3): r is -1, the signs differ, so
     * the result is 2. A y of 0 throws ArithmeticException from %.
     */
    public static long floorMod(long x, long y) {
        long r = x % y;
        if (r == 0) {
            return 0;
        }
        // if the signs are different and modulo not zero, adjust result
        if ((x ^ y) >> 63 != 0) {
            return r + y;
        }
        return r;
    }

    public static int compare(long x, long y) {
        if (x < y) {
            return -1;
        }
        else if (x == y) {
            return 0;
        }
        else {
            return 1;
        }
    }

    public static long multiplyExact(long x, long y) {
        // The product can't overflow when the summed leading-zero counts of x, ~x, y and ~y exceed 65
        int leadingZeros = Long.numberOfLeadingZeros(x) + Long.numberOfLeadingZeros(~x) + Long.numberOfLeadingZeros(y) + Long.numberOfLeadingZeros(~y);

        if (leadingZeros > 65) {
            return x * y;
        }

        // Borderline case: verify by division, excluding negative x times Long.MIN_VALUE.
        if (leadingZeros >= 64 && (x >= 0 | y != Long.MIN_VALUE)) {
            long r = x * y;

            // The x == 0 check keeps the division from throwing. Otherwise r / x equals y only
            // when the product did not wrap.
            if (x == 0 || r / x == y) {
                return r;
            }
        }

        throw new ArithmeticException();
    }

    public static long addExact(long x, long y) {
        long r = x + y;
        // Overflow iff both arguments have the opposite sign of the result.
        if (((x ^ r) & (y ^ r)) < 0) {
            throw new ArithmeticException();
        }
        return r;
    }

    /**
     * floorDiv(-7, 2): r is -3 and the remainder is -1, so the result rounds down to -4. A y of 0
     * throws. Long.MIN_VALUE divided by -1 returns Long.MIN_VALUE.
     */
    public static long floorDiv(long x, long y) {
        long r = x / y;
        if (x - y * r == 0) {
            return r;
        }
        // if the signs are different and modulo not zero, round down.
        if (((x ^ y) >> 63 | 1) < 0) {
            r--;
        }
        return r;
    }

    public static long subtractExact(long x, long y) {
        long r = x - y;
        // Overflow iff the arguments have different signs and
        // the sign of the result is different than the sign of x.
        if (((x ^ y) & (x ^ r)) < 0) {
            throw new ArithmeticException();
        }
        return r;
    }

    /**
     * Elements are copied into a new list, so later changes to the array do not show in it. A null
     * element throws NullPointerException.
     */
    public static List listOf(Object[] elements) {
        ArrayList list = new ArrayList(elements.length);
        for (Object element : elements) {
            Objects.requireNonNull(element);
            list.add(element);
        }
        return Collections.unmodifiableList(list);
    }

    public static Map.Entry entry(Object key, Object value) {
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    // sets the field only while it is still null; false once another value is there
    public static boolean compareAndSwapIfNull(Unsafe unsafe, Object target, long offset, Object value) {
        do {
            if (unsafe.compareAndSwapObject(target, offset, null, value)) {
                return true;
            }
        } while (unsafe.getObject(target, offset) == null);
        return false;
    }
}
