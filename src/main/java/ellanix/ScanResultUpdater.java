/*
 * Runnable that asks the activity to animate its progress. It passes the current progress, the
 * scanned total size and the progress task's current value, all read at run time.
 */
package ellanix;

import com.daldato.optimizer.module.space.StorageCleanActivity;

public class ScanResultUpdater implements Runnable {
    final StorageCleanActivity activity;

    public ScanResultUpdater(StorageCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StorageCleanActivity.invokeAnimateProgress(activity, StorageCleanActivity.getProgress(activity),
                StorageCleanActivity.getScannedTotalSize(activity), StorageCleanActivity.getScanProgressTask(activity).getCurrentValue());
    }
}
