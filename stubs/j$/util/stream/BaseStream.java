// Stand-in for desugar's j$.util.stream.BaseStream.
package j$.util.stream;

import j$.util.Spliterator;

import java.util.Iterator;

/**
 * Not AutoCloseable, unlike desugar's BaseStream.
 */
public interface BaseStream {
    void close();

    boolean isParallel();

    Iterator iterator();

    BaseStream onClose(Runnable closeHandler);

    BaseStream parallel();

    BaseStream sequential();

    Spliterator spliterator();

    BaseStream unordered();
}
