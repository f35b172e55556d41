package ellanix;

import android.app.Dialog;

import java.util.List;

/**
 * Supplies and steers one AccessibilityGuideManager pass: the items, the dialog, the clean step
 * and the stats. Mode is the manager's guide mode.
 */
public interface CleanupProvider {
    void checkState(int mode, StateCallback callback);

    /** The items to clean, or null to scan for them. */
    List getItems();

    Runnable createScanRunnable(CacheScanCallback callback);

    /** A positive result replaces the summed restart count. */
    int filterItems(List items);

    Dialog buildDialog(List items, int totalRestarts, StateCallback callback);

    boolean isStateAvailable(int state);

    void prepareState(int mode, StateCallback callback);

    Runnable createCleanRunnable(int mode, List items, ScanListener listener);

    boolean isReady();

    void reportStats(int mode, List items, int doneCount, int totalRestarts, int releasedMemory);
}
