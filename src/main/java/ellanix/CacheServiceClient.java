/*
 * Keeps one process-wide handle to a remote cache service and forwards cache reads, writes and
 * async check requests to it. Each call first gets a CacheServiceInterface proxy from the binder
 * that ServiceLocator supplies, and reuses it while that binder is alive. RemoteException and
 * MPServiceNotAvailable are swallowed, so a failure looks like a call that did nothing or returned
 * null.
 */
package ellanix;

import android.content.Context;
import android.os.RemoteException;

import com.daldato.optimizer.processesbase.MPServiceNotAvailable;

public class CacheServiceClient {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile CacheServiceClient instance;

    private Context appContext;

    /**
     * The cached proxy is not guarded by a lock, so two threads may both rebuild it; the last
     * write wins.
     */
    private CacheServiceInterface remote;

    private CacheServiceClient(Context context) {
        appContext = context.getApplicationContext();
    }

    public static CacheServiceClient getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheServiceClient.class) {
                if (instance == null) {
                    instance = new CacheServiceClient(context);
                }
            }
        }
        return instance;
    }

    private CacheServiceInterface getRemoteService(boolean retry)
            throws RemoteException, MPServiceNotAvailable {
        CacheServiceInterface service = remote;
        // A dead binder forces a fresh lookup through ServiceLocator, with the retry flag passed
        // through.
        if (service == null || !service.asBinder().isBinderAlive()) {
            service = CacheServiceStub.asInterface(ServiceLocator.getInstance(appContext).getServiceBinder(retry));
            remote = service;
        }
        return service;
    }

    public void registerCallback(CacheCallback cb) {
        try {
            CacheServiceInterface remote = getRemoteService(true);
            if (remote != null) {
                remote.checkAsync(cb);
            }
        } catch (RemoteException e) {
            // ignore
        } catch (MPServiceNotAvailable e) {
            // ignore
        }
    }

    public WifiCheckInfo getCache(String ssid) {

        try {
            final CacheServiceInterface remote = getRemoteService(true);
            if (remote != null) {
                return remote.getResult(ssid);
            }
        } catch (RemoteException e) {
            // ignore
        } catch (MPServiceNotAvailable e) {
            // ignore
        }
        // null covers four cases: no proxy, a failed call, an unavailable service, or a null
        // result from the service.
        return null;
    }

    public void putCache(String ssid, WifiCheckInfo state) {
        try {
            CacheServiceInterface remote = getRemoteService(true);
            if (remote != null) {
                remote.putResult(ssid, state);
            }
        } catch (RemoteException e) {
            // ignore
        } catch (MPServiceNotAvailable e) {
            // ignore
        }
    }

}
