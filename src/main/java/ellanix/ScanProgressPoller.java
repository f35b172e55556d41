/*
 * Self-rescheduling Runnable that keeps starting trash scans until the scan manager reports that
 * it is enabled.
 */
package ellanix;

import com.daldato.optimizer.module.space.StorageCleanActivity;

public class ScanProgressPoller implements Runnable{
    final StorageCleanActivity activity;

    public ScanProgressPoller(StorageCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // While the manager is not enabled, the poller starts a scan with the activity's trash and
        // photo listeners and stores the manager's cancelled flag as the awaiting-scan state. It
        // then reposts itself for 1500 ms later. Once the manager is enabled, it clears the flag
        // and stops reposting.
        if (!StorageCleanActivity.getTrashScanManager(activity).isEnabled()) {
            StorageCleanActivity.getTrashScanManager(activity).scanWithListener(
                    StorageCleanActivity.getTrashListener(activity),
                    StorageCleanActivity.getPhotoListener(activity));
            StorageCleanActivity.setAwaitingScan(activity, StorageCleanActivity.getTrashScanManager(activity).isCancelled());
            StorageCleanActivity.getUiHandler(activity).postDelayed(this, 1500);
        } else {
            StorageCleanActivity.setAwaitingScan(activity, false);
        }
    }
}
