package ellanix;

/**
 * Told which entry of a picker, menu or choice list was selected (its index).
 */
public interface NetFlowSelectionListener {
    void onSelected(int index);
}
