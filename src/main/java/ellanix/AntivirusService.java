package ellanix;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * The antivirus scan service as its clients (AntivirusManagerClient) call it through its binder.
 */
public interface AntivirusService extends IInterface {
    /** Starts a scan of the targets (null: all of type) and returns its id. */
    int scan(List targets, VirusScanListener listener, int type) throws RemoteException;

    boolean saveResult(PackageEntry entry, boolean option, boolean isPackageName) throws RemoteException;

    boolean saveResult(PackageEntry entry, boolean ignored) throws RemoteException;

    void removeResults(int type) throws RemoteException;

    int startScan(boolean force) throws RemoteException;

    void uploadResults() throws RemoteException;

    Map uploadAll(List list) throws RemoteException;

    int registerProgress(ScanProgressCallback callback) throws RemoteException;

    void clearAll() throws RemoteException;
}
