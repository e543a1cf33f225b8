// Stand-in for desugar's j$.util.stream.BaseStream$VivifiedWrapper.
package j$.util.stream;

import j$.util.Spliterator;
import j$.util.Spliterator$VivifiedWrapper;

import java.util.Iterator;

public class BaseStream$VivifiedWrapper implements BaseStream {
    public final java.util.stream.BaseStream wrappedValue;

    BaseStream$VivifiedWrapper(java.util.stream.BaseStream v) {
        wrappedValue = v;
    }

    /**
     * Wraps every stream as a plain BaseStream, so parallel(), sequential(), unordered() and
     * onClose() on a Stream wrapper lose the subtype, unlike j$ Stream.
     */
    public static BaseStream convert(java.util.stream.BaseStream v) {
        return v == null ? null : new BaseStream$VivifiedWrapper(v);
    }

    public final void close() {
        wrappedValue.close();
    }

    public final boolean isParallel() {
        return wrappedValue.isParallel();
    }

    public final Iterator iterator() {
        return wrappedValue.iterator();
    }

    public final BaseStream onClose(Runnable closeHandler) {
        return convert(wrappedValue.onClose(closeHandler));
    }

    public final BaseStream parallel() {
        return convert(wrappedValue.parallel());
    }

    public final BaseStream sequential() {
        return convert(wrappedValue.sequential());
    }

    public final Spliterator spliterator() {
        return Spliterator$VivifiedWrapper.convert(wrappedValue.spliterator());
    }

    public final BaseStream unordered() {
        return convert(wrappedValue.unordered());
    }
}
