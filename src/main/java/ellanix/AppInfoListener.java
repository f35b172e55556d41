package ellanix;

/**
 * Told when the user taps an item row of a list (outside its check box).
 */
public interface AppInfoListener {
    void onItemAction(DownloadItemCallback item);
}
