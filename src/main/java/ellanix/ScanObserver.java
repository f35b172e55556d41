package ellanix;

/**
 * Told of each path a trash scan visits, with the scan's progress (0-100).
 */
public interface ScanObserver {
    void onPathScanned(String path, int progress);
}
