package ellanix;

/**
 * Told when a drag on the home bar ends; isConfirm is true when it ended on the confirm area.
 */
public interface HomeBarDragListener {
    void onDragFinished(boolean isConfirm);
}
