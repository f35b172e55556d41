/*
 * Callbacks through which an AppHistoryItem's download state changes, progress and final result
 * reach registered observers.
 */
package ellanix;

public interface AppHistoryListener {

    void onStateChanged(AppHistoryItem item, int state);

    void onProgressChanged(AppHistoryItem item, int progress, int downloadSize);

    void onResultChanged(AppHistoryItem item, boolean result, int downloadSize, int errorCode);


}
