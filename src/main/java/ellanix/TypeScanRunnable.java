package ellanix;

import android.util.SparseArray;

import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Background run of TrashPhotoScanManager.scanTypes: type 0 finds similar photos, type 1 the
 * photos worth compressing. Saves the results and tells every listener.
 */
public class TypeScanRunnable implements Runnable {
    private final TrashPhotoScanManager manager;
    private final short[] ops;

    public TypeScanRunnable(TrashPhotoScanManager manager, short[] ops) {
        this.manager = manager;
        this.ops = ops;
    }

    @Override
    public void run() {
        SparseArray result = new SparseArray();
        try {
            for (short op : ops) {
                if (TrashPhotoScanManager.accessStopScan(manager)) {
                    break;
                }
                if (op == 0) {
                    TrashPhotoScanManager.accessScanTrashGroups(manager, result);
                } else if (op == 1) {
                    TrashPhotoScanManager.accessLoadSimilarGroups(manager, result);
                }
            }
            TrashPhotoScanManager.accessWriteObject(manager, TrashPhotoScanManager.getResultPath(),
                    TrashPhotoScanManager.accessGroupsByType(manager));
        } finally {
            TrashPhotoScanManager.accessTrashScanning(manager).set(false);
        }
        boolean stopped = TrashPhotoScanManager.accessStopScan(manager);
        List listeners = new ArrayList(TrashPhotoScanManager.accessListeners(manager));
        for (Object listener : listeners) {
            ((GroupListener) listener).onScanFinished(result, stopped);
        }
        if (TrashPhotoScanManager.accessKillPending(manager)) {
            TrashPhotoScanManager.accessKillProcess(manager);
        }
    }
}
