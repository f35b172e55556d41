/*
 * Lazily created, process-wide client that asks a remote recommendation service, over Binder, for
 * RecommendInfo lists. Each query gets a binder from ServiceLocator, wraps it with
 * RecommendManagerStub.asInterface and calls the remote manager. A failed lookup or a failed
 * remote call is printed and becomes a null result, so every caller must handle null. The plain
 * query passes wait=false to the binder lookup. The Sync variant passes wait=true, calls
 * queryRecommendsByKey instead, and is refused on the main thread.
 */
package ellanix;

import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;

import com.daldato.optimizer.processesbase.MPServiceNotAvailable;
import com.daldato.optimizer.server.RecommendInfo;

import java.util.List;

public class RecommendServiceClient {
    private Context appContext;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile RecommendServiceClient instance;

    private RecommendServiceClient(Context context) {
        // The application context is kept so that the singleton does not hold on to a
        // shorter-lived caller context.
        appContext = context.getApplicationContext();
    }

    /**
     * Only the context from the first successful call is used; contexts passed on later calls are
     * ignored.
     */
    public static RecommendServiceClient getInstance(Context context) {
        if (instance == null) {
            synchronized (RecommendServiceClient.class) {
                if (instance == null) {
                    instance = new RecommendServiceClient(context);
                }
            }
        }
        return instance;
    }

    public List<RecommendInfo> queryRecommends(String key) {
        List<RecommendInfo> ret = null;

        IRecommendManager recommendManager = getRemoteService(false);
        if (recommendManager != null) {
            try {
                ret = recommendManager.queryRecommends(key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns null both when the query fails and when it returns an empty list, so callers cannot
     * tell these cases apart.
     */
    public RecommendInfo queryFirstRecommend(String key) {
        RecommendInfo ret = null;
        List<RecommendInfo> recs = queryRecommends(key);
        if (recs != null && recs.size() > 0) {
            ret = recs.get(0);
        }
        return ret;
    }

    public List<RecommendInfo> queryRecommendsSync(String key) {
        List<RecommendInfo> ret = null;

        // This path asks the locator to wait for the binder, so a call from the main looper thread
        // throws IllegalStateException instead of running.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("can not be invoked from UI Thread.");
        }

        IRecommendManager recommendManager = getRemoteService(true);
        if (recommendManager != null) {
            try {
                ret = recommendManager.queryRecommendsByKey(key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns null when ServiceLocator throws RemoteException or MPServiceNotAvailable; each query
     * method checks for that null before calling.
     */
    private IRecommendManager getRemoteService(boolean wait) {
        IRecommendManager recommendManager = null;
        try {
            recommendManager = RecommendManagerStub.asInterface(ServiceLocator.getInstance(appContext).getBinder(wait));
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (MPServiceNotAvailable e) {
            e.printStackTrace();
        }
        return recommendManager;
    }
}
