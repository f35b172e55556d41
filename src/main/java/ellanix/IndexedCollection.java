package ellanix;

/**
 * A collection read by position, as IndexedIterator walks it; type picks what an entry yields.
 */
interface IndexedCollection {
    int getSize();

    Object getEntry(int index, int type);

    void removeAt(int index);
}
