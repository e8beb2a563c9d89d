package app.iter;

/**
 * A sequence that can skip its first n items without walking them.
 */
public interface DroppableSequence {
   ItemSequence drop(int n);
}
