package ellanix;

/**
 * Told by an AppSearchItem when its download progress or state changes.
 */
public interface AppItemListener {
    void onAppItemUpdated(AppSearchItem item);

    /**
     * failed is true when the download ended without a file.
     */
    void onDownloadStateChanged(AppSearchItem item, boolean failed, int newState, int oldState);
}
