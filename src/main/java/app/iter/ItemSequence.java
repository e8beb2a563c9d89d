package app.iter;

import kotlin.sequences.Sequence;

/**
 * A Kotlin Sequence as the classes in this package implement it.
 */
public interface ItemSequence<T> extends Sequence<T> {
}
