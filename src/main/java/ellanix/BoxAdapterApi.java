package ellanix;

/**
 * What the draggable toolbox grid asks of its adapter: the grid type and the edits a drag makes.
 */
public interface BoxAdapterApi {
    int getType();

    boolean isPositionEnabled(int position);

    void swapItems(int position1, int position2);

    void insertSeparators(int index, int to);

    void moveItem(int position1, int position2);

    boolean reorderItems(int position1, int position2);

    Boolean[] uncheckAll();

    Boolean[] checkAll();
}
