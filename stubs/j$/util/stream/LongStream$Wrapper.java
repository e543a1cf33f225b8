// Stand-in for desugar's j$.util.stream.LongStream$Wrapper: a java LongStream backed by a j$ one.
package j$.util.stream;

public abstract class LongStream$Wrapper implements java.util.stream.LongStream {
    public final LongStream wrappedValue;

    protected LongStream$Wrapper(LongStream v) {
        wrappedValue = v;
    }
}
