package ellanix;

/**
 * Progress of a memory clean pass over a list of apps.
 */
public interface ScanListener {
    void onItemStart(String packageName);

    void onItemDone(String packageName);

    void onProgress(long current, long total);

    void onFinished(boolean success);

    void onError(String message);
}
