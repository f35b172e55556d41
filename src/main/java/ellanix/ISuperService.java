package ellanix;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the service that SuperModeClient binds (action
 * com.daldato.optimizer.action.SUPERMODE): runs request code with a callback for its answer.
 */
public interface ISuperService extends IInterface {
    void execute(int code, SuperModeCallback callback) throws RemoteException;
}
