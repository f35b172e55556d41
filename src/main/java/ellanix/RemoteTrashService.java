package ellanix;

import android.os.RemoteException;

import com.daldato.optimizer.engine.trash.TrashItem;

/**
 * The trash manager service's interface: media trash files are registered, then notified with an
 * event (EVENT_WATCH: keep track of the file).
 */
public interface RemoteTrashService {
    int EVENT_WATCH = 1;
    int EVENT_REMOVED = 2;

    void registerItem(TrashItem item) throws RemoteException;

    void notifyItem(int event, String path) throws RemoteException;
}
