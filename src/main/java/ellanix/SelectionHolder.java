package ellanix;

/**
 * Holds a selected index; -1 means nothing is selected.
 */
class SelectionHolder {
    public int index = -1;
}
