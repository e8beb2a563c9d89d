package app.iter;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

/**
 * Lazy view over source with transform applied to each item. Each iterator() call creates a new
 * MappingIterator that reads this object's fields.
 */
public final class MappingSequence implements ItemSequence {
   public final ItemSequence source;
   public final Function1 transform;

   public MappingSequence(ItemSequence source, Function1 transform) {
      this.source = source;
      this.transform = transform;
   }

   @Override
   public final Iterator iterator() {
      return new MappingIterator(this);
   }
}
