package ellanix;

/**
 * Follows one download task (DownloadObserver). state is the task state, 6 meaning finished.
 */
public interface DownloadListener {
    void onStateChanged(int state);

    /**
     * The task's file and sizes changed; filePath is the file being written.
     */
    void onUpdate(String filePath, long downloadedSize, long totalSize, int state);

    void onProgress(long downloadedSize, long totalSize, int state);

    /**
     * filePath is the finished file on success, else the partial one; url is the task's APK URL.
     */
    void onFinished(String filePath, boolean success, int state, String url, int resultCode);
}
