package ellanix;

import android.os.RemoteException;

/**
 * Receives the result of an asynchronous Wi-Fi check (CacheServiceInterface.checkAsync).
 */
public interface CacheCallback {
    void onResult(WifiCheckInfo info) throws RemoteException;
}
