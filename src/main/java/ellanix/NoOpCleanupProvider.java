/*
 * Base provider that switches off most hooks. It never stops the pass at checkState, returns an
 * empty list, builds no dialog, filters and reports nothing, and supplies no scan or clean
 * runnable. With it, start receives an empty list and onItemsLoaded finishes the pass at once.
 */
package ellanix;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

public abstract class NoOpCleanupProvider implements CleanupProvider {
    @Override
    public Runnable createCleanRunnable(int mode, List list, ScanListener scanListener) {
        return createCleanThread(mode, list, scanListener);
    }

    @Override
    public Runnable createScanRunnable(CacheScanCallback cacheScanCallback) {
        return createScanThread(cacheScanCallback);
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final void checkState(int mode, StateCallback stateCallback) {
    }

    @Override
    public final List getItems() {
        return new ArrayList();
    }

    public final Thread createScanThread(CacheScanCallback cacheScanCallback) {
        return null;
    }

    @Override
    public final int filterItems(List list) {
        return 0;
    }

    @Override
    public final Dialog buildDialog(List list, int totalRestarts, StateCallback stateCallback) {
        return null;
    }

    public final Thread createCleanThread(int mode, List list, ScanListener scanListener) {
        return null;
    }

    @Override
    public final void reportStats(int mode, List list, int doneCount, int totalRestarts, int releasedMemory) {
    }
}
