/*
 * Builds a WifiCheckRequest for the callback through the owning manager and runs its check,
 * dropping any RemoteException. WifiCheckManager.checkAsync posts it to the UI executor.
 */
package ellanix;

import android.os.RemoteException;

class ResultDispatchTask implements Runnable {

    final WifiCheckManager owner;

    final CacheCallback request;

    ResultDispatchTask(WifiCheckManager wifiCheckManager, CacheCallback cb) {
        this.owner = wifiCheckManager;
        this.request = cb;
    }

    @Override
    public void run() {
        WifiCheckRequest request = owner.createRequest(this.request);
        try {
            request.check();
        } catch (RemoteException e) {
            // ignore
        }
    }

}
