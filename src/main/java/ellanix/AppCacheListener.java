package ellanix;

import com.daldato.optimizer.engine.trash.TrashItem;
import com.daldato.optimizer.engine.trash.TrashType;
import com.daldato.optimizer.module.space.adapter.TrashScanManager;

import java.util.Iterator;

/**
 * Hears memory cleans: the memory trash items of the apps cleaned are marked cleaned, and at the
 * end dropped from the scan result.
 */
public class AppCacheListener implements ScanListener {
    private final TrashScanManager manager;

    public AppCacheListener(TrashScanManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemStart(String packageName) {
    }

    @Override
    public void onItemDone(String packageName) {
        for (Iterator it = manager.getTrashItems().iterator(); it.hasNext();) {
            TrashItem item = (TrashItem) it.next();
            if (item.trashType == TrashType.MEMORY_TRASH && packageName != null && packageName.equals(item.pkgName)) {
                item.setCleanedFlag(true);
            }
        }
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onFinished(boolean success) {
        manager.removeCleanedItems();
    }

    @Override
    public void onError(String message) {
    }
}
