package ellanix;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.daldato.optimizer.processesbase.MPServiceNotAvailable;

/**
 * Hands out the binders of the app's background services. The services run in this process, so
 * each binder is the service object itself and a client's asInterface gets it back directly.
 */
public class ServiceLocator {
    private static ServiceLocator instance;

    private final Context appContext;

    private ServiceLocator(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized ServiceLocator getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceLocator(context);
        }
        return instance;
    }

    /**
     * The recommendation service (IRecommendManager).
     */
    public IBinder getBinder(boolean wait) throws RemoteException, MPServiceNotAvailable {
        return RecommendManager2.getInstance(appContext);
    }

    /**
     * The traffic correction service (NetCorrectDataManager).
     */
    public IBinder getNetCorrectBinder(boolean wait) throws RemoteException, MPServiceNotAvailable {
        return NetCorrectController.getInstance(appContext);
    }

    /**
     * The mobile data service (IMobileDataManager).
     */
    public IBinder getMobileDataBinder(boolean wait) throws RemoteException, MPServiceNotAvailable {
        return LocalMobileDataManager.getInstance(appContext);
    }

    /**
     * The Wi-Fi check and cache service (CacheServiceInterface).
     */
    public IBinder getServiceBinder(boolean wait) throws RemoteException, MPServiceNotAvailable {
        return WifiCheckManager.getInstance(appContext);
    }

    /**
     * The VPN service (IVpnService). This build has no VPN service, so it is never available.
     */
    public IBinder getRemoteService(boolean wait) throws RemoteException, MPServiceNotAvailable {
        throw new MPServiceNotAvailable();
    }
}
