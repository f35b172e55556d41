package ellanix;

/**
 * A list item that shows the state and progress of its package's download.
 */
public interface DownloadItem2 {
    String getPkgName();

    int getDownloadState();

    void setDownloadState(int state);

    /**
     * Percent, 0 to 100.
     */
    void setProgress(int progress);

    DownloadListener getDownloadListener();
}
