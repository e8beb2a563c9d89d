package app.iter;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Iterator of a MappedIterable: yields, in order, the source items whose transform result equals
 * includeNulls. The next matching item is looked up once and kept until next() hands it out.
 */
public final class FilteringIterator implements Iterator, KMappedMarker {
   private final MappedIterable owner;
   private final Iterator source;
   private Object nextItem;
   // -1: not looked up yet, 0: no more items, 1: nextItem holds the next item.
   private int nextState = -1;

   public FilteringIterator(MappedIterable owner) {
      this.owner = owner;
      this.source = owner.source.iterator();
   }

   private void calcNext() {
      while (source.hasNext()) {
         Object item = source.next();
         if ((Boolean) owner.transform.invoke(item) == owner.includeNulls) {
            nextItem = item;
            nextState = 1;
            return;
         }
      }
      nextState = 0;
   }

   @Override
   public final boolean hasNext() {
      if (nextState == -1) {
         calcNext();
      }
      return nextState == 1;
   }

   @Override
   public final Object next() {
      if (!hasNext()) {
         throw new NoSuchElementException();
      }
      Object result = nextItem;
      nextItem = null;
      nextState = -1;
      return result;
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
