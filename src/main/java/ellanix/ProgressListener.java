/*
 * Receives the running count of items added to the result during AppHistoryManager.collectItems,
 * starting at 1.
 */
package ellanix;

public interface ProgressListener {
    public abstract void onProgress(int count);
}
