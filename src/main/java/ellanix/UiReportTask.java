package ellanix;

import com.daldato.optimizer.module.space.adapter.TrashScanManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the UI thread when a scan is stopped: the waiting listeners get what was found so far,
 * and are removed.
 */
public class UiReportTask implements Runnable {
    private final TrashScanManager manager;

    public UiReportTask(TrashScanManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        List listeners = TrashScanManager.getScanListeners(manager);
        List copy;
        synchronized (listeners) {
            copy = new ArrayList(listeners);
            listeners.clear();
        }
        List found = new ArrayList(TrashScanManager.getTrashItems(manager));
        for (Object l : copy) {
            ((TrashScanListener) l).onScanFinished(found);
        }
    }
}
