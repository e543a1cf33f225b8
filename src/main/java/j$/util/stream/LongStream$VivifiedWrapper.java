/*
 * Adapts a java.util.stream.LongStream to the j$.util.stream.LongStream interface by holding it
 * and forwarding every call to it. Arguments arrive as j$ functional types and are mapped to java
 * ones, either by reading a $VivifiedWrapper's wrappedValue or through a $Wrapper.convert call.
 * Results that are streams, optionals, iterators or spliterators are mapped back through the
 * matching convert method. Each intermediate operation returns a new adapter from convert around
 * the stream the wrapped one produces, so a chain of calls stays in the j$ type. Instances come
 * only from convert, because the constructor is private.
 */
package j$.util.stream;

import j$.util.LongSummaryStatistics;
import j$.util.OptionalDouble;
import j$.util.OptionalLong;
import j$.util.PrimitiveIterator$OfLong;
import j$.util.PrimitiveIterator$OfLong$VivifiedWrapper;
import j$.util.Set$_CC;
import j$.util.Spliterator;
import j$.util.Spliterator$OfLong;
import j$.util.Spliterator$OfLong$VivifiedWrapper;
import j$.util.Spliterator$VivifiedWrapper;
import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$Wrapper;
import j$.util.function.LongBinaryOperator;
import j$.util.function.LongBinaryOperator$Wrapper;
import j$.util.function.LongConsumer;
import j$.util.function.LongConsumer$Wrapper;
import j$.util.function.LongFunction;
import j$.util.function.LongFunction$Wrapper;
import j$.util.function.LongPredicate$VivifiedWrapper;
import j$.util.function.LongToDoubleFunction$VivifiedWrapper;
import j$.util.function.LongToIntFunction$VivifiedWrapper;
import j$.util.function.LongUnaryOperator$VivifiedWrapper;
import j$.util.function.ObjLongConsumer;
import j$.util.function.ObjLongConsumer$Wrapper;
import j$.util.function.Supplier;
import j$.util.function.Supplier$Wrapper;

import java.util.Iterator;

public final class LongStream$VivifiedWrapper implements LongStream {
    /**
     * The java stream that receives every call; it is public and is read directly by equals to
     * unwrap another adapter.
     */
    public final java.util.stream.LongStream wrappedValue;

    private LongStream$VivifiedWrapper(java.util.stream.LongStream longStream) {
        this.wrappedValue = longStream;
    }

    /**
     * Null maps to null. An instance of LongStream$Wrapper yields its wrappedValue, so a java
     * stream that already wraps a j$ stream is unwrapped rather than wrapped twice. Any other
     * stream gets a new adapter.
     */
    public static LongStream convert(java.util.stream.LongStream longStream) {
        if (longStream == null) {
            return null;
        }
        if (longStream instanceof LongStream$Wrapper) {
            return ((LongStream$Wrapper) longStream).wrappedValue;
        }
        return new LongStream$VivifiedWrapper(longStream);
    }

    /**
     * A null predicate is passed on as null; otherwise the java predicate held in the wrapper's
     * wrappedValue is used. anyMatch, filter, map, mapToDouble, mapToInt and noneMatch use the
     * same null check.
     */
    public final boolean allMatch(LongPredicate$VivifiedWrapper longPredicate) {
        return this.wrappedValue
                .allMatch(longPredicate == null ? null : longPredicate.wrappedValue);
    }

    public final boolean anyMatch(LongPredicate$VivifiedWrapper longPredicate) {
        return this.wrappedValue
                .anyMatch(longPredicate == null ? null : longPredicate.wrappedValue);
    }

    public final DoubleStream asDoubleStream() {
        return DoubleStream$VivifiedWrapper
                .convert(this.wrappedValue.asDoubleStream());
    }

    /**
     * The java optional from the wrapped stream is turned into the j$ type by Set$_CC.convert.
     * findAny, findFirst, max, min and the one-argument reduce take the same path.
     */
    public final OptionalDouble average() {
        return Set$_CC.convert(this.wrappedValue.average());
    }

    public final Stream boxed() {
        return Stream$VivifiedWrapper.convert(this.wrappedValue.boxed());
    }

    public final void close() {
        this.wrappedValue.close();
    }

    /**
     * The three j$ callbacks are converted by their $Wrapper classes before the wrapped collect
     * runs, and the container it builds is returned unchanged.
     */
    public final Object collect(Supplier supplier, ObjLongConsumer objLongConsumer,
            BiConsumer biConsumer) {
        return this.wrappedValue.collect(Supplier$Wrapper.convert(supplier),
                ObjLongConsumer$Wrapper.convert(objLongConsumer),
                BiConsumer$Wrapper.convert(biConsumer));
    }

    public final long count() {
        return this.wrappedValue.count();
    }

    public final LongStream distinct() {
        return convert(this.wrappedValue.distinct());
    }

    /**
     * Another adapter is unwrapped first, so two adapters around the same java stream compare
     * equal. hashCode delegates to the same wrapped stream, which keeps the two consistent.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof LongStream$VivifiedWrapper) {
            obj = ((LongStream$VivifiedWrapper) obj).wrappedValue;
        }
        return this.wrappedValue.equals(obj);
    }

    public final LongStream filter(LongPredicate$VivifiedWrapper longPredicate) {
        return convert(this.wrappedValue
                .filter(longPredicate == null ? null : longPredicate.wrappedValue));
    }

    public final OptionalLong findAny() {
        return Set$_CC.convert(this.wrappedValue.findAny());
    }

    public final OptionalLong findFirst() {
        return Set$_CC.convert(this.wrappedValue.findFirst());
    }

    /**
     * The j$ mapper is converted by LongFunction$Wrapper, and the flattened java stream is wrapped
     * again by convert.
     */
    public final LongStream flatMap(LongFunction longFunction) {
        return convert(this.wrappedValue
                .flatMap(LongFunction$Wrapper.convert(longFunction)));
    }

    public final void forEach(LongConsumer longConsumer) {
        this.wrappedValue.forEach(LongConsumer$Wrapper.convert(longConsumer));
    }

    public final void forEachOrdered(LongConsumer longConsumer) {
        this.wrappedValue.forEachOrdered(LongConsumer$Wrapper.convert(longConsumer));
    }

    public final int hashCode() {
        return this.wrappedValue.hashCode();
    }

    public final boolean isParallel() {
        return this.wrappedValue.isParallel();
    }

    /**
     * Returns the j$ primitive iterator type by converting the wrapped iterator, whereas iterator
     * below hands back the wrapped stream's java iterator unchanged as a plain Iterator.
     */
    public final PrimitiveIterator$OfLong iterator_2() {
        return PrimitiveIterator$OfLong$VivifiedWrapper.convert(this.wrappedValue.iterator());
    }

    public final Iterator iterator() {
        return this.wrappedValue.iterator();
    }

    public final LongStream limit(long maxSize) {
        return convert(this.wrappedValue.limit(maxSize));
    }

    public final LongStream map(LongUnaryOperator$VivifiedWrapper longUnaryOperator) {
        return convert(this.wrappedValue
                .map(longUnaryOperator == null ? null : longUnaryOperator.wrappedValue));
    }

    public final DoubleStream mapToDouble(LongToDoubleFunction$VivifiedWrapper longToDoubleFunction) {
        return DoubleStream$VivifiedWrapper.convert(this.wrappedValue.mapToDouble(
                longToDoubleFunction == null ? null : longToDoubleFunction.wrappedValue));
    }

    public final IntStream mapToInt(LongToIntFunction$VivifiedWrapper longToIntFunction) {
        return IntStream$VivifiedWrapper.convert(this.wrappedValue
                .mapToInt(longToIntFunction == null ? null : longToIntFunction.wrappedValue));
    }

    public final Stream mapToObj(LongFunction longFunction) {
        return Stream$VivifiedWrapper
                .convert(this.wrappedValue.mapToObj(LongFunction$Wrapper.convert(longFunction)));
    }

    public final OptionalLong max() {
        return Set$_CC.convert(this.wrappedValue.max());
    }

    public final OptionalLong min() {
        return Set$_CC.convert(this.wrappedValue.min());
    }

    public final boolean noneMatch(LongPredicate$VivifiedWrapper longPredicate) {
        return this.wrappedValue
                .noneMatch(longPredicate == null ? null : longPredicate.wrappedValue);
    }

    public final BaseStream onClose(Runnable runnable) {
        return BaseStream$VivifiedWrapper.convert(this.wrappedValue.onClose(runnable));
    }

    /**
     * parallel, sequential, onClose and unordered return BaseStream through
     * BaseStream$VivifiedWrapper. parallel_2 and sequential_2 return the same wrapped result typed
     * as LongStream through convert.
     */
    public final BaseStream parallel() {
        return BaseStream$VivifiedWrapper.convert(this.wrappedValue.parallel());
    }

    public final LongStream parallel_2() {
        return convert(this.wrappedValue.parallel());
    }

    public final LongStream peek(LongConsumer longConsumer) {
        return convert(this.wrappedValue.peek(LongConsumer$Wrapper.convert(longConsumer)));
    }

    /**
     * The long result comes straight from the wrapped stream, so no optional conversion is needed
     * here, unlike the one-argument form below.
     */
    public final long reduce(long identity, LongBinaryOperator longBinaryOperator) {
        return this.wrappedValue.reduce(identity, LongBinaryOperator$Wrapper.convert(longBinaryOperator));
    }

    public final OptionalLong reduce(LongBinaryOperator longBinaryOperator) {
        return Set$_CC.convert(this.wrappedValue
                .reduce(LongBinaryOperator$Wrapper.convert(longBinaryOperator)));
    }

    public final BaseStream sequential() {
        return BaseStream$VivifiedWrapper.convert(this.wrappedValue.sequential());
    }

    public final LongStream sequential_2() {
        return convert(this.wrappedValue.sequential());
    }

    public final LongStream skip(long n) {
        return convert(this.wrappedValue.skip(n));
    }

    public final LongStream sorted() {
        return convert(this.wrappedValue.sorted());
    }

    /**
     * Mirrors iterator_2: the wrapped spliterator is converted to the j$ long spliterator type.
     * spliterator below converts the same result to the general j$ Spliterator type instead.
     */
    public final Spliterator$OfLong spliterator_2() {
        return Spliterator$OfLong$VivifiedWrapper.convert(this.wrappedValue.spliterator());
    }

    public final Spliterator spliterator() {
        return Spliterator$VivifiedWrapper.convert(this.wrappedValue.spliterator());
    }

    public final long sum() {
        return this.wrappedValue.sum();
    }

    public final LongSummaryStatistics summaryStatistics() {
        // The terminal operation runs on the wrapped stream and consumes it, and then an Error is
        // always thrown, so this method never returns statistics.
        this.wrappedValue.summaryStatistics();
        throw new Error(
                "Java 8+ API desugaring (library desugaring) cannot convert from java.util.LongSummaryStatistics");
    }

    public final long[] toArray() {
        return this.wrappedValue.toArray();
    }

    public final BaseStream unordered() {
        return BaseStream$VivifiedWrapper.convert(this.wrappedValue.unordered());
    }
}
