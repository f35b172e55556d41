package ellanix;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The Wi-Fi check service: cached check results per SSID, an asynchronous check of the current
 * network, and connectivity changes that start a check.
 */
public interface CacheServiceInterface extends IInterface {
    WifiCheckInfo getResult(String ssid) throws RemoteException;

    void putResult(String ssid, WifiCheckInfo info) throws RemoteException;

    void checkAsync(CacheCallback cb) throws RemoteException;

    void onConnectivityChanged(Intent intent) throws RemoteException;
}
