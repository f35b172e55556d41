package ellanix;

/**
 * Told that a window should close.
 */
public interface CloseListener {
    void onClose();
}
