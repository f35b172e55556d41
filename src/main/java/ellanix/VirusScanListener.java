package ellanix;

import android.os.RemoteException;

/**
 * Hears one virus scan run (LocalScanTask): its stages (1 started, 2 targets known, 3 local
 * engine scanning, 4 ended), the target total, progress 0..100 with the item being scanned, and
 * how the run ended. getState() 1 means the listener wants no item names.
 */
public interface VirusScanListener {
    void onStageChanged(int stage) throws RemoteException;

    void onStart() throws RemoteException;

    void onTotal(int total) throws RemoteException;

    void onBegin() throws RemoteException;

    /** The cloud pass ended with this code. */
    void onFinish(int code) throws RemoteException;

    /** This many targets go to the local engine. */
    void onPending(int count) throws RemoteException;

    void onItemScanned(String title, int progress) throws RemoteException;

    void onProgress(int progress) throws RemoteException;

    void onCancel() throws RemoteException;

    void onComplete() throws RemoteException;

    int getState() throws RemoteException;
}
