package ellanix;

/**
 * Told by StickyLayout each time the header height changes: the header's full height and its
 * current height.
 */
public interface OnHeaderHeightUpdateListener {
    void onHeaderHeightUpdate(int originalHeight, int currentHeight);
}
