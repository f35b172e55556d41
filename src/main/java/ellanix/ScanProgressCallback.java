package ellanix;

import android.os.RemoteException;

/**
 * Hears a storage scan for exploit media files: start, each threat's path, progress 0..100 and the
 * number of files scanned at the end.
 */
public interface ScanProgressCallback {
    void onStart() throws RemoteException;

    void onFileThreat(String path) throws RemoteException;

    void onProgress(int progress) throws RemoteException;

    void onComplete(int fileCount) throws RemoteException;
}
