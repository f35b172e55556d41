package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.engine.trash.TrashItem;
import com.daldato.optimizer.engine.trash.TrashManagerService;
import com.daldato.optimizer.engine.trash.TrashType;
import com.daldato.optimizer.module.space.adapter.TrashScanManager;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * The trash manager's side of RemoteTrashService in this process: hands the registered media
 * items to the trash manager binder and adds them to the manager's scan result under their type.
 * The first file to watch starts the trash manager service, whose thread drops the files gone.
 */
public class RemoteCallbackImpl implements RemoteTrashService {
    private final TrashScanManager manager;
    private final TrashManagerBinder binder;
    private boolean serviceStarted;

    public RemoteCallbackImpl(TrashScanManager manager) {
        this.manager = manager;
        this.binder = new TrashManagerBinder(TrashScanManager.getContext(manager));
    }

    @Override
    public void registerItem(TrashItem item) {
        binder.registerItem(item);
        TrashScanManager.TrashScanInfoSnapshot snapshot = TrashScanManager.getInfoSnapshot(manager);
        if (snapshot.trashMap == null) {
            snapshot.trashMap = new EnumMap(TrashType.class);
        }
        ArrayList list = (ArrayList) snapshot.trashMap.get(item.trashType);
        if (list == null) {
            list = new ArrayList();
            snapshot.trashMap.put(item.trashType, list);
        }
        list.add(item);
        TrashScanManager.getTrashItems(manager).add(item);
    }

    @Override
    public void notifyItem(int event, String path) {
        binder.notifyItem(event, path);
        if (event == EVENT_WATCH && !serviceStarted) {
            serviceStarted = true;
            Context context = TrashScanManager.getContext(manager);
            context.startService(new Intent(context, TrashManagerService.class));
        }
    }
}
