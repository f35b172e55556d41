/*
 * Clean progress listener that adds cleaned sizes to the activity's running total and forwards
 * throttled progress to the UI handler as message 5. It also passes the scan manager's
 * cancellation on to FileCleaner.
 */
package ellanix;

import android.os.Message;

import com.daldato.optimizer.module.space.StorageCleanActivity;

public class TrashCleanCallback implements CleanProgressListener
{
    final StorageCleanActivity activity;

    public TrashCleanCallback(StorageCleanActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCleanProgress(int progress, String cleanPath, long cleanedSize, int cleanType)
    {
        // Sizes reported with cleanType 2 are not added to the total; every other type is.
        if (cleanType != 2) {
            StorageCleanActivity.addScannedTotalSize(activity, cleanedSize);
        }
        long now = System.currentTimeMillis();
        // The activity's size snapshot serves as the time of the last send. A call 300 ms or less
        // after that send posts nothing, but its size is still counted above.
        if (now - StorageCleanActivity.getSizeSnapshot(activity) > 300) {
            Message msg = StorageCleanActivity.getUiHandler(activity).obtainMessage(5);
            msg.arg1 = progress;
            msg.obj = cleanPath;
            msg.sendToTarget();
            StorageCleanActivity.setSizeSnapshot(activity, now);
        }
        // Cancellation is checked on every callback, and this only sets FileCleaner's flag to
        // true. ScanWorkerThread2 is what resets it to null.
        if (StorageCleanActivity.getTrashScanManager(activity).isCancelled()) {
            FileCleaner.setCancelled(true);
        }
    }
}
