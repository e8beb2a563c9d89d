package app.iter;

import java.util.Iterator;

import app.functions.OneArgAction;
import app.markers.ReadOnlyMarker;

public final class MappingIterator implements Iterator, ReadOnlyMarker {
    public final Iterator source;
    public final MappingSequence owner;

    public MappingIterator(MappingSequence owner) {
        this.owner = owner;
        // The source iterator is taken once, at construction, so each MappingIterator walks the
        // owner's source separately.
        this.source = ((ItemSequence) owner.source).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public final Object next() {
        // transform runs on every next() call and nothing is cached, so iterating again repeats
        // its work.
        return ((OneArgAction) this.owner.transform).invoke(this.source.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
