package ellanix;

/**
 * Scan-page callbacks: in CardPageListener, advanceTo(i) starts page i+1, and onScrollEnd(i) on
 * the last page leads to showing cards.
 */
public interface PageChangeListener {
    void advanceTo(int index);

    void onScrollEnd(int index);
}
