/*
 * Iterates an IndexedCollection by index, reading each entry through getEntry with a fixed type
 * value and allowing one removal after each next call.
 */
package ellanix;

import java.util.Iterator;

final class IndexedIterator implements Iterator<Object> {
    int position;
    final IndexedCollection source;
    boolean canRemove;
    final int type;
    int size;

    IndexedIterator(IndexedCollection array, int offset) {
        source = array;
        canRemove = false;
        type = offset;
        size = array.getSize();
    }

    public boolean hasNext() {
        return position < size;
    }

    public Object next() {
        Object obj = source.getEntry(position, type);
        position++;
        canRemove = true;
        return obj;
    }

    public void remove() {
        if (!canRemove)
            throw new IllegalStateException();
        // Going back to the last index deletes the element next just returned, and shrinking size
        // keeps hasNext within the collection's new length.
        position--;
        size--;
        canRemove = false;
        source.removeAt(position);
    }
}
