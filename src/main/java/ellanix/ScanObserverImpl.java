package ellanix;

import com.daldato.optimizer.module.space.adapter.TrashScanManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the path being scanned in the manager and passes the progress to its listeners.
 */
public class ScanObserverImpl implements ScanObserver {
    private final TrashScanManager manager;

    public ScanObserverImpl(TrashScanManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPathScanned(String path, int progress) {
        TrashScanManager.setCurrentPath(manager, path);
        List listeners = TrashScanManager.getScanListeners(manager);
        List copy;
        synchronized (listeners) {
            copy = new ArrayList(listeners);
        }
        for (Object l : copy) {
            ((TrashScanListener) l).onScanProgress(progress, path);
        }
    }
}
