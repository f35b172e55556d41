/*
 * Background thread that refreshes app trash sizes at most once, as recorded by a stored flag. It
 * then posts message 4 to the activity's UI handler and clears FileCleaner's static listener and
 * cancelled state.
 */
package ellanix;

import com.daldato.optimizer.module.space.StorageCleanActivity;

public class ScanWorkerThread2 extends Thread {
    final StorageCleanActivity activity;

    public ScanWorkerThread2(StorageCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        FileCleaner.setCleanListener(StorageCleanActivity.getPhotoListener(activity));

        // The refresh runs only while ScanHistoryUtil says it has not been done. The flag is set
        // after the refresh returns, so later threads skip it.
        if (!ScanHistoryUtil.isAppTrashSizeRefreshed(activity)) {
            StorageCleanActivity.getTrashScanManager(activity).refreshAppTrashSizes(StorageCleanActivity.getTrashListener(activity), 0x50);
            ScanHistoryUtil.setAppTrashSizeRefreshed(activity, true);
        }

        // Message 4 is sent whether or not the refresh ran. The FileCleaner state is reset only
        // after the message is sent.
        StorageCleanActivity.getUiHandler(activity).obtainMessage(4).sendToTarget();
        FileCleaner.setCleanListener((CleanProgressListener) null);
        FileCleaner.setCancelled((Boolean) null);
    }
}
