package ellanix;

import com.daldato.optimizer.engine.trash.TrashItem;
import com.daldato.optimizer.module.space.adapter.TrashScanManager;

/**
 * The trash manager's side of RemoteTrashService in this process: hands the registered media
 * items to the trash manager binder.
 */
public class RemoteCallbackImpl implements RemoteTrashService {
    private final TrashManagerBinder binder;

    public RemoteCallbackImpl(TrashScanManager manager) {
        this.binder = new TrashManagerBinder(TrashScanManager.getContext(manager));
    }

    @Override
    public void registerItem(TrashItem item) {
        binder.registerItem(item);
    }

    @Override
    public void notifyItem(int event, String path) {
        binder.notifyItem(event, path);
    }
}
