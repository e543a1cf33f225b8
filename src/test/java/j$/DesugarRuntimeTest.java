/*
 * Exercises j$ runtime classes directly: the stream and function wrappers that turn java.util
 * types into j$ ones, and the DesugarLong helpers for long arithmetic, list building and a
 * compare-and-swap that only fills a null field. evens builds the shared input by converting a
 * java.util.stream range and filtering it through a wrapped predicate, so every stream test
 * crosses the wrapper boundary. Results are checked against java.lang.Math and hand-worked values.
 */
package j$;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import j$.lang.DesugarLong;
import j$.util.function.BiConsumer;
import j$.util.function.LongBinaryOperator;
import j$.util.function.LongConsumer;
import j$.util.function.LongFunction;
import j$.util.function.LongPredicate$VivifiedWrapper;
import j$.util.function.LongUnaryOperator$VivifiedWrapper;
import j$.util.function.ObjLongConsumer;
import j$.util.function.Supplier;
import j$.util.stream.LongStream;
import j$.util.stream.LongStream$VivifiedWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import sun.misc.Unsafe;

public class DesugarRuntimeTest {
    /**
     * Its one reference field gives Unsafe a field offset to swap into.
     */
    static class Box {
        Object ref;
    }

    // 2, 4, 6, 8, 10
    private static LongStream evens() {
        // rangeClosed includes 10, and the wrapped predicate keeps only the even values.
        return LongStream$VivifiedWrapper.convert(java.util.stream.LongStream.rangeClosed(1, 10))
                .filter(LongPredicate$VivifiedWrapper.convert(new java.util.function.LongPredicate() {
                    public boolean test(long x) {
                        return x % 2 == 0;
                    }
                }));
    }

    /**
     * One factory serves both reductions: false adds, true multiplies.
     */
    private static LongBinaryOperator operator(final boolean multiply) {
        return new LongBinaryOperator() {
            public long applyAsLong(long a, long b) {
                return multiply ? a * b : a + b;
            }
        };
    }

    @Test
    public void streamComputesThroughWrappers() {
        LongStream squares = evens().map(LongUnaryOperator$VivifiedWrapper.convert(new java.util.function.LongUnaryOperator() {
            public long applyAsLong(long x) {
                return x * x;
            }
        }));
        // The squares of 2 to 10 sum to 4+16+36+64+100 = 220; the reduce without an identity gives
        // the product 2*4*6*8*10 = 3840 as an optional.
        assertEquals(220, squares.reduce(0, operator(false)));
        assertEquals(3840, evens().reduce(operator(true)).getAsLong());
        assertEquals(30, evens().sum());
        assertEquals(2, evens().findFirst().getAsLong());
        // Skipping all five elements leaves an empty stream, so findFirst finds nothing.
        assertFalse(evens().skip(5).findFirst().isPresent());
    }

    @Test
    public void valuesReachJ$Functions() {
        final List<Long> seen = new ArrayList<>();
        evens().forEach(new LongConsumer() {
            public void accept(long x) {
                seen.add(x);
            }
        });
        assertEquals(Arrays.asList(2L, 4L, 6L, 8L, 10L), seen);

        // parallel, so partial lists are merged by the combiner
        Object collected = evens().parallel_2().collect(new Supplier() {
            public Object get() {
                return new ArrayList<Long>();
            }
        }, new ObjLongConsumer() {
            public void accept(Object list, long x) {
                ((List<Long>) list).add(x);
            }
        }, new BiConsumer() {
            // Appending b to a keeps encounter order, so the merged result equals the sequential
            // list.
            public void accept(Object a, Object b) {
                ((List<Long>) a).addAll((List<Long>) b);
            }
        });
        assertEquals(seen, collected);

        // mapToObj is lazy; the iterator yields the names in order, n2 and then n4.
        Iterator names = evens().mapToObj(new LongFunction() {
            public Object apply(long x) {
                return "n" + x;
            }
        }).iterator();
        assertEquals("n2", names.next());
        assertEquals("n4", names.next());
    }

    @Test
    public void floorDivAndFloorModMatchMath() {
        // Mixed signs make floor and truncating division differ: -7,2 gives floorDiv -4 and
        // floorMod 1, and 7,-2 gives -4 and -1. Long.MIN_VALUE checks the extreme.
        long[][] cases = {{7, 2}, {-7, 2}, {7, -2}, {-7, -2}, {-8, 2}, {Long.MIN_VALUE, 3}};
        for (long[] c : cases) {
            assertEquals(Math.floorMod(c[0], c[1]), DesugarLong.floorMod(c[0], c[1]));
            assertEquals(Math.floorDiv(c[0], c[1]), DesugarLong.floorDiv(c[0], c[1]));
        }
    }

    private static void assertOverflow(long x, long y, int operation) {
        // Each operation number runs one call; if the call returns without throwing, fail() raises
        // an AssertionError, which the catch does not swallow.
        try {
            if (operation == 0) DesugarLong.addExact(x, y);
            if (operation == 1) DesugarLong.subtractExact(x, y);
            if (operation == 2) DesugarLong.multiplyExact(x, y);
            fail();
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void exactArithmeticThrowsOnOverflow() {
        assertEquals(Long.MAX_VALUE, DesugarLong.addExact(Long.MAX_VALUE - 1, 1));
        assertEquals(Long.MIN_VALUE, DesugarLong.subtractExact(Long.MIN_VALUE + 1, 1));
        // 3037000499 squared lies just under Long.MAX_VALUE, while 3037000500 squared below
        // exceeds it; -1 times Long.MIN_VALUE overflows because MIN has no positive counterpart.
        assertEquals(9223372030926249001L, DesugarLong.multiplyExact(3037000499L, 3037000499L));
        assertOverflow(Long.MAX_VALUE, 1, 0);
        assertOverflow(Long.MIN_VALUE, 1, 1);
        assertOverflow(3037000500L, 3037000500L, 2);
        assertOverflow(-1, Long.MIN_VALUE, 2);
    }

    @Test(expected = NullPointerException.class)
    public void listOfRejectsNull() {
        // A null element must throw, as List.of does.
        DesugarLong.listOf(new Object[] {"a", null});
    }

    @Test
    public void compareAndSwapIfNullSetsOnlyNullField() throws Exception {
        // theUnsafe is read by reflection because Unsafe offers no usable public way to get an
        // instance here.
        Field f = Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Unsafe unsafe = (Unsafe) f.get(null);
        long offset = unsafe.objectFieldOffset(Box.class.getDeclaredField("ref"));
        Box box = new Box();
        // The first swap finds the field null and stores the value; the second sees a value
        // already there and leaves it.
        assertTrue(DesugarLong.compareAndSwapIfNull(unsafe, box, offset, "first"));
        assertEquals("first", box.ref);
        assertFalse(DesugarLong.compareAndSwapIfNull(unsafe, box, offset, "second"));
        assertEquals("first", box.ref);
    }
}
