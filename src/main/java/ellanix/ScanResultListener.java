package ellanix;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told of each scan result ScanManager adds, changes or removes (entry.deleted); null after a full
 * reload. An IInterface, as ScanManager keeps its listeners in a RemoteCallbackList.
 */
public interface ScanResultListener extends IInterface {
    void onItemChanged(PackageEntry entry) throws RemoteException;
}
