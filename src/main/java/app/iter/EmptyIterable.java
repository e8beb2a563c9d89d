/*
 * Shared empty sequence: dropping any count, even a negative one, returns the same singleton, and
 * every iterator is Kotlin's EmptyIterator, so hasNext is false from the start.
 */
package app.iter;

import kotlin.collections.EmptyIterator;

import java.util.Iterator;

public final class EmptyIterable implements ItemSequence, DroppableSequence {
   public static final EmptyIterable EMPTY = new EmptyIterable();

   @Override
   public final ItemSequence drop(int n) {
      return EMPTY;
   }

   @Override
   public final Iterator iterator() {
      return EmptyIterator.INSTANCE;
   }
}
