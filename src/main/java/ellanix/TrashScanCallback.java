/*
 * Trash scan listener that relays scan events to the activity's UI handler as messages 1
 * (started), 2 (progress) and 3 (item found). It adds item sizes to the scanned total. On finish,
 * it uncaps progress and starts disk watching. Progress and item messages are throttled
 * separately, each by its own timestamp.
 */
package ellanix;

import android.os.Message;

import com.daldato.optimizer.engine.trash.TrashItem;
import com.daldato.optimizer.engine.trash.TrashType;
import com.daldato.optimizer.module.space.StorageCleanActivity;

import java.util.List;

public class TrashScanCallback implements TrashScanListener {
    final StorageCleanActivity activity;
    /**
     * Last send times for the two throttles. Both start at 0, so the first event of each kind
     * always passes the 300 ms check.
     */
    private long lastProgressTime;
    private long lastItemTime;

    public TrashScanCallback(StorageCleanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onScanStarted()
    {
        StorageCleanActivity.getUiHandler(activity).obtainMessage(1).sendToTarget();
    }

    @Override
    public void onScanProgress(int progress, String scanPath)
    {
        long now = System.currentTimeMillis();
        // Throttle UI updates, but always deliver the final progress
        if (now - lastProgressTime > 300 || progress == 100) {
            lastProgressTime = now;
            Message msg = StorageCleanActivity.getUiHandler(activity).obtainMessage(2);
            msg.arg1 = progress;
            msg.obj = scanPath;
            msg.sendToTarget();
        }
    }

    @Override
    public void onTrashItemFound(TrashItem trashItem)
    {
        TrashType trashType = trashItem.trashType;
        // The size is skipped only when the manager is available, the activity is scanning, and
        // the item is app trash or an uninstalled app. Every other combination adds it.
        if ((!(StorageCleanActivity.getTrashScanManager(activity).isAvailable() && StorageCleanActivity.isScanning(activity)))
                || ((trashType != TrashType.APP_TRASH_FILE) && (trashType != TrashType.UNINSTALLED_APP))) {
            // Index 1 of the sizes array feeds the scanned total.
            long[] sizes = ConfirmDialogHelper.getItemSizes(trashItem);
            StorageCleanActivity.addScannedTotalSize(activity, sizes[1]);
        }
        long now = System.currentTimeMillis();
        // Unlike progress, items have no final-event exception. An item arriving within 300 ms of
        // the last sent one is not shown, though its size was counted above.
        if (now - lastItemTime > 300) {
            lastItemTime = now;
            Message msg = StorageCleanActivity.getUiHandler(activity).obtainMessage(3);
            msg.obj = trashItem;
            msg.sendToTarget();
        }
    }

    @Override
    public void onScanFinished(List scanned)
    {
        StorageCleanActivity.setProgressUncapped(activity, true);
        StorageCleanActivity.invokeStartDiskWatch(activity);

    }
}
