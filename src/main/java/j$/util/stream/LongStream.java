/*
 * Declares the j$ long-stream contract that LongStream$VivifiedWrapper implements. Predicates and
 * mappers are typed as $VivifiedWrapper classes, and the other callbacks are typed as j$
 * functional interfaces. Alongside parallel, sequential, iterator and spliterator, which the
 * adapter returns as BaseStream, Iterator and Spliterator, the _2 methods give the variants typed
 * for long streams.
 */
package j$.util.stream;

import j$.util.LongSummaryStatistics;
import j$.util.OptionalDouble;
import j$.util.OptionalLong;
import j$.util.PrimitiveIterator$OfLong;
import j$.util.Spliterator$OfLong;
import j$.util.function.BiConsumer;
import j$.util.function.LongBinaryOperator;
import j$.util.function.LongConsumer;
import j$.util.function.LongFunction;
import j$.util.function.LongPredicate$VivifiedWrapper;
import j$.util.function.LongToDoubleFunction$VivifiedWrapper;
import j$.util.function.LongToIntFunction$VivifiedWrapper;
import j$.util.function.LongUnaryOperator$VivifiedWrapper;
import j$.util.function.ObjLongConsumer;
import j$.util.function.Supplier;

public interface LongStream extends BaseStream {
    boolean allMatch(LongPredicate$VivifiedWrapper predicate);

    boolean anyMatch(LongPredicate$VivifiedWrapper predicate);

    DoubleStream asDoubleStream();

    OptionalDouble average();

    Stream boxed();

    Object collect(Supplier supplier, ObjLongConsumer accumulator,
            BiConsumer combiner);

    long count();

    LongStream distinct();

    LongStream filter(LongPredicate$VivifiedWrapper predicate);

    OptionalLong findAny();

    OptionalLong findFirst();

    LongStream flatMap(LongFunction mapper);

    void forEach(LongConsumer action);

    void forEachOrdered(LongConsumer action);

    PrimitiveIterator$OfLong iterator_2();

    LongStream limit(long maxSize);

    LongStream map(LongUnaryOperator$VivifiedWrapper mapper);

    DoubleStream mapToDouble(LongToDoubleFunction$VivifiedWrapper mapper);

    IntStream mapToInt(LongToIntFunction$VivifiedWrapper mapper);

    Stream mapToObj(LongFunction mapper);

    OptionalLong max();

    OptionalLong min();

    boolean noneMatch(LongPredicate$VivifiedWrapper predicate);

    LongStream parallel_2();

    LongStream peek(LongConsumer action);

    /**
     * This form returns a plain long. For the java stream the adapter wraps, that value is
     * identity when there are no elements. The one-argument form returns an OptionalLong instead.
     */
    long reduce(long identity, LongBinaryOperator operator);

    OptionalLong reduce(LongBinaryOperator operator);

    LongStream sequential_2();

    LongStream skip(long n);

    LongStream sorted();

    Spliterator$OfLong spliterator_2();

    long sum();

    /**
     * LongStream$VivifiedWrapper implements this by running the wrapped operation and then
     * throwing Error, so no statistics come back through that class.
     */
    LongSummaryStatistics summaryStatistics();

    long[] toArray();
}
