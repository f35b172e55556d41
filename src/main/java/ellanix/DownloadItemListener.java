/*
 * Receives the progress, install-result and state callbacks that a DownloadItem relays from
 * download-manager events.
 */
package ellanix;

public interface DownloadItemListener {
    void onProgressChanged(DownloadItem item, int state, int progress);

    void onInstallResult(DownloadItem item, boolean installing, int result, int installFrom);

    public void onStateChanged(DownloadItem item, int state);
}
