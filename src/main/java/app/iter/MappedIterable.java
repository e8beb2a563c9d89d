/*
 * Holds a source sequence, an includeNulls flag and a transform, unchanged. Each iterator call
 * hands this instance to a new FilteringIterator, so every pass starts from a fresh iterator.
 */
package app.iter;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class MappedIterable implements ItemSequence {
   public final ItemSequence source;
   public final boolean includeNulls;
   public final Function1 transform;

   public MappedIterable(ItemSequence source, boolean includeNulls, Function1 transform) {
      this.source = source;
      this.includeNulls = includeNulls;
      this.transform = transform;
   }

   @Override
   public final Iterator iterator() {
      return new FilteringIterator(this);
   }
}
