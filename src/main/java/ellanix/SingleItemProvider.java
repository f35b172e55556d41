/*
 * Provider whose list is the single item from createItem, wrapped in a new list. A null item gives
 * a null list, so start scans instead, and because createScanRunnable returns null that scan uses
 * ProcessScanThread.
 */
package ellanix;

import java.util.ArrayList;
import java.util.List;

public abstract class SingleItemProvider implements CleanupProvider {
    public abstract AppInfo2 createItem();

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final Runnable createScanRunnable(CacheScanCallback cacheScanCallback) {
        return null;
    }

    @Override
    public final List getItems() {
        AppInfo2 createItem = createItem();
        if (createItem != null) {
            List arrayList = new ArrayList();
            arrayList.add(createItem);
            return arrayList;
        }
        return null;
    }

    @Override
    public Runnable createCleanRunnable(int mode, List list, ScanListener scanListener) {
        return null;
    }
}
