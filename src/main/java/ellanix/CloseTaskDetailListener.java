package ellanix;

/**
 * Told when the task detail panel asks to be closed.
 */
public interface CloseTaskDetailListener {
    void onCloseTaskDetail();
}
