package j$;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import j$.lang.DesugarLong;
import j$.util.function.LongPredicate$VivifiedWrapper;
import j$.util.function.LongUnaryOperator$VivifiedWrapper;
import j$.util.stream.LongStream;
import j$.util.stream.LongStream$VivifiedWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import sun.misc.Unsafe;

public class DesugarRuntimeTest {
    static class Box {
        Object ref;
    }

    // 2, 4, 6, 8, 10
    private static LongStream evens() {
        return LongStream$VivifiedWrapper.convert(java.util.stream.LongStream.rangeClosed(1, 10))
                .filter(LongPredicate$VivifiedWrapper.convert(x -> x % 2 == 0));
    }

    @Test
    public void streamComputesThroughWrappers() {
        LongStream squares = evens().map(LongUnaryOperator$VivifiedWrapper.convert(x -> x * x));
        assertEquals(220, squares.reduce(0, (a, b) -> a + b));
        assertEquals(3840, evens().reduce((a, b) -> a * b).getAsLong());
        assertEquals(30, evens().sum());
        assertEquals(2, evens().findFirst().getAsLong());
        assertFalse(evens().filter(LongPredicate$VivifiedWrapper.convert(x -> x > 10)).findFirst().isPresent());
    }

    @Test
    public void valuesReachJ$Functions() {
        List<Long> seen = new ArrayList<>();
        evens().forEach(x -> seen.add(x));
        assertEquals(Arrays.asList(2L, 4L, 6L, 8L, 10L), seen);

        // parallel, so partial lists are merged by the combiner
        Object collected = evens().parallel_2().collect(ArrayList::new,
                (list, x) -> ((List) list).add(x), (a, b) -> ((List) a).addAll((List) b));
        assertEquals(seen, collected);

        List<Object> names = new ArrayList<>();
        evens().mapToObj(x -> "n" + x).iterator().forEachRemaining(names::add);
        assertEquals(Arrays.asList("n2", "n4", "n6", "n8", "n10"), names);
    }

    @Test
    public void floorDivAndFloorModMatchMath() {
        long[][] cases = {{7, 2}, {-7, 2}, {7, -2}, {-7, -2}, {-8, 2}, {Long.MIN_VALUE, 3}};
        for (long[] c : cases) {
            assertEquals(Math.floorMod(c[0], c[1]), DesugarLong.floorMod(c[0], c[1]));
            assertEquals(Math.floorDiv(c[0], c[1]), DesugarLong.floorDiv(c[0], c[1]));
        }
    }

    @Test
    public void exactArithmeticThrowsOnOverflow() {
        assertEquals(Long.MAX_VALUE, DesugarLong.addExact(Long.MAX_VALUE - 1, 1));
        assertEquals(Long.MIN_VALUE, DesugarLong.subtractExact(Long.MIN_VALUE + 1, 1));
        assertEquals(9223372030926249001L, DesugarLong.multiplyExact(3037000499L, 3037000499L));
        assertThrows(ArithmeticException.class, () -> DesugarLong.addExact(Long.MAX_VALUE, 1));
        assertThrows(ArithmeticException.class, () -> DesugarLong.subtractExact(Long.MIN_VALUE, 1));
        assertThrows(ArithmeticException.class, () -> DesugarLong.multiplyExact(3037000500L, 3037000500L));
        assertThrows(ArithmeticException.class, () -> DesugarLong.multiplyExact(-1, Long.MIN_VALUE));
    }

    @Test
    public void listOfRejectsNull() {
        assertThrows(NullPointerException.class, () -> DesugarLong.listOf(new Object[] {"a", null}));
    }

    @Test
    public void compareAndSwapIfNullSetsOnlyNullField() throws Exception {
        Field f = Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Unsafe unsafe = (Unsafe) f.get(null);
        long offset = unsafe.objectFieldOffset(Box.class.getDeclaredField("ref"));
        Box box = new Box();
        assertTrue(DesugarLong.compareAndSwapIfNull(unsafe, box, offset, "first"));
        assertEquals("first", box.ref);
        assertFalse(DesugarLong.compareAndSwapIfNull(unsafe, box, offset, "second"));
        assertEquals("first", box.ref);
    }
}
