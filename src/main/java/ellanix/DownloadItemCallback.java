package ellanix;

/**
 * An item of a sectioned list, known by its id.
 */
public interface DownloadItemCallback {
    long getId();
}
