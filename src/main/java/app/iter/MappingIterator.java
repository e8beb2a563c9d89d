/*
 * Lazily applies the owner's transform to each element of the owner's source as next is called.
 * The source iterator is taken once, in the constructor, so each MappingIterator makes a single
 * pass, and it refuses removal.
 */
package app.iter;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class MappingIterator implements Iterator, KMappedMarker {
    public final Iterator source;
    public final MappingSequence owner;

    public MappingIterator(MappingSequence owner) {
        this.owner = owner;
        this.source = ((ItemSequence) owner.source).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public final Object next() {
        // The transform runs on every next call with no caching; a NoSuchElementException or an
        // exception from the transform propagates unchanged.
        return ((Function1) this.owner.transform).invoke(this.source.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
