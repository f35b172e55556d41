package ellanix;

/**
 * A list item that shows the state and progress of its package's download.
 */
public interface DownloadItem2 {
    String getPkgName();

    int getDownloadState();

    default int getStatus() { return getDownloadState(); }

    void setDownloadState(int state);

    default void setStatus(int state) { setDownloadState(state); }

    /**
     * Percent, 0 to 100.
     */
    void setProgress(int progress);

    DownloadListener getDownloadListener();

    default DownloadListener getState() { return getDownloadListener(); }
}
