package ellanix;

import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Background run of TrashPhotoScanManager.startSimilarScan: compresses the selected photos, saves
 * the results and reports the end to the callback.
 */
public class PhotoScanRunnable implements Runnable {
    private final TrashPhotoScanManager manager;
    private final ScanCallback3 callback;

    public PhotoScanRunnable(TrashPhotoScanManager manager, ScanCallback3 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        List result = new ArrayList();
        long saved = 0;
        try {
            saved = TrashPhotoScanManager.accessCleanSelected(manager, callback, result);
            TrashPhotoScanManager.accessWriteObject(manager, TrashPhotoScanManager.getResultPath(),
                    TrashPhotoScanManager.accessGroupsByType(manager));
        } finally {
            TrashPhotoScanManager.accessSimilarScanning(manager).set(false);
        }
        callback.onCompressFinished(result, saved < 0 ? 0 : saved, manager.isCancelled());
        if (TrashPhotoScanManager.accessKillPending(manager)) {
            TrashPhotoScanManager.accessKillProcess(manager);
        }
    }
}
