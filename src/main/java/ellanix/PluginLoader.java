/*
 * Loads plugin APKs through PluginExecutor and creates objects from loaded plugins. loadPlugin
 * records the package and the caller's callback, then asks the executor to load the package.
 * LoadResultReceiver, registered once in the constructor, caches the PluginPackage on a success
 * status and notifies the callback. createObject works only after that caching has happened: it
 * fetches the plugin's object factory from its module and wraps both the factory and the created
 * instance in proxies.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.daldato.pandora.share.factory.AbstractObjectFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PluginLoader {

    private static volatile PluginLoader sInstance;

    private Context context;
    Map pluginInfos;
    Map callbacks;
    /**
     * This set is static, but the constructor replaces it; LoadResultReceiver consults it before
     * caching a result.
     */
    static Set loadingPackages;

    private BroadcastReceiver receiver = new LoadResultReceiver(this);

    private PluginLoader(Context context) {
        this.context = context;
        pluginInfos = new HashMap();
        callbacks = new HashMap();
        loadingPackages = new HashSet();
        BroadcastHelper.registerInternalReceiver(this.context, receiver, new IntentFilter(
                "com.dianxinxos.pandora.loadapk.result"));
    }

    /**
     * Uses double-checked locking on the volatile field; only the context from the first call is
     * kept.
     */
    public static PluginLoader getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PluginLoader.class) {
                if (sInstance == null) {
                    sInstance = new PluginLoader(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Polls the executor every 100 ms. For example, a timeout of 1000 gives cnt 10 and up to 11
     * sleeps, about 1.1 s; any timeout under 100 still sleeps once. Returns false if the executor
     * never becomes ready. Because the method is synchronized, a long wait blocks other loads. The
     * callback is held only weakly, so the caller must keep its own reference or it may never be
     * called.
     */
    public synchronized boolean loadPlugin(String packageName, int timeout, int flag,
            LoadCallback callback) {
        boolean res = false;
        PluginExecutor executor = PluginExecutor.getInstance();
        int cnt = timeout / 100;
        int i = 0;
        while (!executor.isReady()) {
            SystemClock.sleep(100);
            i++;
            if (i > cnt) {
                break;
            }
        }

        if (executor.isReady()) {
            // The package and callback are recorded before loadApk so that the result broadcast
            // can find them.
            loadingPackages.add(packageName);
            callbacks.put(packageName, new WeakReference(callback));
            res = executor.loadApk(packageName, flag);
        }

        return res;
    }

    /**
     * Returns null until a success broadcast has cached the package, and also when the module or
     * its factory is missing. Otherwise the plugin's factory builds cls with the plugin's class
     * loader, and the result is wrapped as ret.
     */
    public Object createObject(String pkg, String cls, Class ret) {
        PluginPackage pluginInfo = (PluginPackage)pluginInfos.get(pkg);
        if (pluginInfo == null) {
            return null;
        }
        if (pluginInfo.pandoraModule == null) {
            return null;
        }
        AbstractObjectFactory factory = (AbstractObjectFactory)ModuleBridgeProxy.createProxy(
                pluginInfo.pandoraModule.getObject("e3c44902-bf06-4e84-84ca-78ea59302ac2.object_factory"),
                AbstractObjectFactory.class);
        if (factory == null) {
            return null;
        }
        Object instance = factory.createObject(cls, pluginInfo.loader);
        return instance == null ? null : ModuleBridgeProxy.createProxy(instance, ret);
    }
}
