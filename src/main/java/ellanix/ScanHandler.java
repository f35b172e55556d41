package ellanix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs a scan task's messages on the scan manager's looper.
 */
class ScanHandler extends Handler {
    private final LocalScanTask task;

    ScanHandler(LocalScanTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        task.handleMessage(msg);
    }
}
