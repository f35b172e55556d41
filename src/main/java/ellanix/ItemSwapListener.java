package ellanix;

/**
 * Told when a cell of the home bar is selected or dragged onto another position.
 */
public interface ItemSwapListener {
    void onItemSelected(int position);

    void onItemSwapped(int from, int to);
}
