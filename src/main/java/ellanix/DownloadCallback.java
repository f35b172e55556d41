package ellanix;

/**
 * Runs a download once it may start: right away, or after the user confirmed using mobile data
 * (DownloadHelper.confirmDownloadIfNeeded).
 */
public interface DownloadCallback {
    void onConfirmed();
    default void onConfirm() { onConfirmed(); }
}
