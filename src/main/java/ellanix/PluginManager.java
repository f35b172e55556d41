/*
 * Host-side coordinator that loads plugins on demand and maps their activities, services and
 * content providers onto stub components in the host package. Most entry points go through
 * loadPlugin, which checks the config repository, takes a cross-process lock through the back
 * provider, installs or updates the package, then registers or fully loads it in the package
 * manager. Activity and service intents are rewritten to stub classes. Service binds either start
 * a host bind or reuse a stub binder cached in serviceRecords. Providers are created on the main
 * thread and cached in the plugin's extras. Version codes and timestamps persist in a preferences
 * store, and getInstance keeps a single shared instance.
 */
package ellanix;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IContentProvider;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.daldato.optimizer.pluginv2.api.IPluginManager;
import com.daldato.optimizer.pluginv2.host.ContentResolverWrapper;
import com.daldato.optimizer.pluginv2.host.PluginPackageManager;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Plugin manager
 */
public class PluginManager implements IPluginManager {
    public static final String[] signatureHashes = new String[] { "09a6452f5c5081c90e4fd27413895d54114c20ee",
            "b138944e13372602b6a370fd4bcc159ff1918987", "ecd5a7ada0ad656eceb9b8de799e61c20e714d7f" };

    /**
     * PluginManager context
     *
     * make sure use Application
     */
    private Context context;

    /**
     * in this process, the stub resolver
     */
    private ComponentStubManager stubResolver;

    private PluginConfigManager pluginRepository;

    /**
     * loaded plugin repository
     */
    private PluginPackageManager packageManager;

    private HostVisitorImpl serviceManager;

    /**
     * singleton
     */
    private volatile static PluginManager instance = null;

    /**
     * Posts to the main looper; handed to service connection wrappers and used to create providers
     * when installProvider runs on another thread.
     */
    private Handler mainHandler;

    /**
     * Maps a stub service class name to its ServiceBinderRecord; PluginServiceConnection fills it
     * on connect and bindService reads it, so every access synchronizes on the map itself.
     */
    final Map serviceRecords = new HashMap();

    /**
     * Maps each client connection binder to the set of stub service binders it was bound through,
     * so removeConnection can unbind it from every one.
     */
    private final Map connectionBinders = new HashMap();

    private PluginManager(Context context) {
        // Only an application context is kept, so the long-lived singleton does not hold on to a
        // shorter-lived context.
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }

        stubResolver = new ComponentStubManager();
        pluginRepository = new PluginConfigManager(this.context);
        packageManager = new PluginPackageManager(this.context);
        serviceManager = new HostVisitorImpl(this.context, this);

        mainHandler = new Handler(Looper.getMainLooper());
        // Starts the background looper thread that backs postDelayed.
        android.os.HandlerThread worker = new android.os.HandlerThread("pluginv2_worker");
        worker.start();
        delayedHandler = new Handler(worker.getLooper());
    }

    public static PluginManager getInstance(Context context) {
        // Double-checked locking on the volatile field; only the first caller's context is used,
        // and contexts passed later are ignored.
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * get the plugin repository
     */
    public PluginConfigManager getPluginRepository() {
        return pluginRepository;
    }

    public PluginPackageManager getPackageManager() {
        return packageManager;
    }

    public HostVisitorImpl getServiceManager() {
        return serviceManager;
    }

    /**
     * return the stub activity intent for plugin activity
     */
    @Override
    public Intent getHostStubActivityIntent(Intent intent) {
        Intent stubIntent = null;
        // Returns null when no plugin component matches the intent; a match is treated as an
        // ActivityInfo.
        ComponentInfo ci = packageManager.findComponent(intent, 1);
        if (ci == null) {
            PluginLog2.error("PluginManager", "cannot find component info");
            return null;
        }

        // If no stub name is allocated, the failure is logged and null is returned.
        String stubActivity = stubResolver.allocateActivityStub((ActivityInfo) ci);
        if (TextUtils.isEmpty(stubActivity)) {
            PluginLog2.error("PluginManager", "cannot find stub class for Activity");
        } else {
            // The copy keeps the caller's action, data and extras but retargets the intent to the
            // host stub class; the stub_class extra names the stub that was chosen.
            stubIntent = new Intent(intent);
            stubIntent.setPackage(context.getPackageName());
            stubIntent.setClassName(context, stubActivity);
            stubIntent.putExtra("stub_class", stubActivity);
        }

        return stubIntent;
    }

    /**
     * get the stub service for plugin service
     */
    @Override
    public Intent getHostStubServiceIntent(Intent intent, String serviceAction) {
        Intent stubIntent = null;
        // Null is returned when either the component or its stub cannot be found. Otherwise the
        // real component and the requested action travel as extras for the stub to read.
        ComponentInfo ci = packageManager.findComponent(intent, 2);
        if (ci != null) {
            String stubService = stubResolver.getServiceClassName(ci);
            if (!TextUtils.isEmpty(stubService)) {
                stubIntent = new Intent(intent);
                stubIntent.setPackage(context.getPackageName());
                stubIntent.setClassName(context, stubService);
                stubIntent.putExtra("plugin_component_name", new ComponentName(ci.packageName, ci.name));
                stubIntent.putExtra("plugin_service_action", serviceAction);
            }
        }
        return stubIntent;
    }

    boolean bindRemoteService(IBinder iBinder, Intent service, IPluginServiceConnection cb, int flags) {
        // A missing or dead binder yields false without recording anything.
        if (iBinder == null || !iBinder.isBinderAlive()) {
            return false;
        }

        // must keep the relationship with binder and client bind time
        IBinder key = cb.asBinder();
        // Recording the binder per client connection lets removeConnection later unbind from each
        // stub service this client used; the set ignores repeated binders.
        synchronized (connectionBinders) {
            HashSet bs = (HashSet) connectionBinders.get(key);
            if (bs == null) {
                bs = new HashSet();
                connectionBinders.put(key, bs);
            }
            if (!bs.contains(iBinder))
                bs.add(iBinder);
        }

        IPluginService remoteService = PluginServiceStub.asInterface(iBinder);
        try {
            // Returns the remote result; a RemoteException is logged and turns into false.
            return remoteService.bindService(service, cb, flags);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * bind service to plugin
     */
    public boolean bindService(String packageName, Intent service, ServiceConnection conn, int flags) {
        boolean result = false;
        // The plugin must be loaded or registered, and must have pluginDexInfo, before the
        // connection can be wrapped.
        LoadedPlugin plugin = loadPlugin(packageName, null, 1);
        if (plugin == null || plugin.pluginDexInfo == null) {
            PluginLog2.debug("PluginManager", "bindService init error ?");
            return result;
        }

        ComponentName componentName = service.getComponent();
        if (componentName == null) {
            return result;
        }

        // Wraps the caller's ServiceConnection in an IPluginServiceConnection, passing mainHandler
        // along.
        IPluginServiceConnection cb = plugin.pluginDexInfo.bind(conn,
                plugin.pluginEnvironment, mainHandler, flags);

        String clsName = componentName.getClassName();
        ServiceBinderRecord sba = null;
        synchronized (serviceRecords) {
            sba = (ServiceBinderRecord) serviceRecords.get(clsName);
        }

        // With no cached record, the stub is bound through the host context. The plugin-side bind
        // happens later in PluginServiceConnection.onServiceConnected, so true here only means the
        // bind was requested. The caller's flags are kept for that later call, while the host bind
        // uses BIND_AUTO_CREATE.
        if (sba == null) {
            PluginServiceConnection stubConnection = new PluginServiceConnection(this, service, cb, flags);
            context.bindService(service, stubConnection, Context.BIND_AUTO_CREATE);
            result = true;
        } else {
            // A cached stub binder exists, so the bind goes straight to it; this gives false if
            // that binder has already died.
            result = bindRemoteService(sba.binder, service, cb, flags);
        }

        return result;
    }

    @Override
    public void onPluginActivityCreate(String packageName, String activity) {
        stubResolver.onStubActivityCreate(packageName, activity);
    }

    @Override
    public void onPluginActivityDestroy(String packageName, String activity) {
        stubResolver.onStubActivityDestroy(packageName, activity);
    }

    @Override
    public void onPluginActivityResume(String packageName, String activity) {
        stubResolver.onStubActivityResume(packageName, activity);
    }

    @Override
    public void onPluginActivityPause(String packageName, String activity) {
        stubResolver.onStubActivityPause(packageName, activity);
    }

    @Override
    public int getPluginActivityTheme(String packageName, String activity) {
        int theme = 0;
        LoadedPlugin plugin = loadPlugin(packageName, null, 1);
        if (plugin != null) {
            // Falls back to the application theme when the activity declares none (0). Returns 0
            // when the plugin cannot be loaded or lists no activity with exactly that name.
            for (ActivityInfo ai : plugin.packageInfo.activities) {
                if (ai.name.equals(activity)) {
                    theme = ai.theme;
                    if (theme == 0) {
                        theme = plugin.packageInfo.applicationInfo.theme;
                    }

                    break;
                }
            }
        }

        return theme;
    }

    @Override
    public Context createPluginActivityContext(String packageName, Context base, int themeResId) {
        Context context = null;
        LoadedPlugin plugin = loadPlugin(packageName, null, 1);
        if (plugin != null) {
            try {
                // Construction failures are logged and give null, as does a missing plugin.
                context = new PluginActivityContext(plugin, base, themeResId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return context;
    }

    public boolean unbindService(String packageName, ServiceConnection conn) {
        boolean result = false;
        LoadedPlugin plugin = loadPlugin(packageName, null, 1);
        if (plugin == null || plugin.pluginDexInfo == null) {
            PluginLog2.debug("PluginManager", "unbindService init error ?");
            return result;
        }

        // unbind gives back the wrapper that bind created for this conn, or null if conn was never
        // bound or was already removed.
        IPluginServiceConnection psc = plugin.pluginDexInfo.unbind(plugin.pluginEnvironment,
                conn);
        if (psc == null) {
            PluginLog2.debug("PluginManager", "unbindService not found IPluginServiceConnection ?");
        } else {
            removeConnection(psc);
            // True only when a wrapper was found; the stub services are then told to drop it.
            result = true;
        }

        return result;
    }

    void removeConnection(IPluginServiceConnection cb) {
        synchronized (connectionBinders) {
            // Removing the whole set at once means a second unbind for the same connection finds
            // nothing.
            HashSet binders = (HashSet) connectionBinders.remove(cb.asBinder());
            if (binders == null) {
                // 可能多次解绑
                PluginLog2.debug("PluginManager", "unbindService already unbind");
            } else {
                Iterator it = binders.iterator();
                while (it.hasNext()) {
                    IBinder binder = (IBinder) it.next();
                    IPluginService itf = PluginServiceStub.asInterface(binder);
                    // A failing binder is logged, and the loop goes on to the remaining ones.
                    try {
                        itf.unbindService(cb);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * asks the back provider for the binder of the plugin provider
     */
    IBinder acquireProvider(String authority) {
        IBinder iBinder = null;
        // resolveProvider yields the owning plugin as first and its ComponentInfo as second, or
        // null when no plugin claims the authority.
        Pair pair = packageManager.resolveProvider(authority);
        if (pair == null) {
            PluginLog2.debug("PluginManager", "acquireProvider not found authName=" + authority);
            return iBinder;
        }

        // Registers a stub for the component; the returned name is used as the authority of the
        // host stub provider.
        String stubProvider = stubResolver.registerServiceStub((ComponentInfo) pair.second);
        if (TextUtils.isEmpty(stubProvider)) {
            PluginLog2.error("PluginManager", "acquireProvider back provider not register");
        } else {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.parse("content://" + stubProvider);
            try {
                // On API 11 and later the stub provider is asked through call(), with the plugin
                // package as method and the authority as arg. Older releases fall back to a query
                // whose projection carries the same two strings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    Object[] args = new Object[3];
                    args[0] = ((LoadedPlugin) pair.first).packageInfo.packageName;
                    args[1] = authority;
                    args[2] = null;
                    Bundle bundle = resolver.call(uri, (String) args[0], (String) args[1], (Bundle) args[2]);
                    // A failure in either path is logged and leaves iBinder null.
                    iBinder = BinderCursor.getBinderFromBundle(bundle);
                } else {
                    Cursor cursor = resolver.query(uri, new String[] { ((LoadedPlugin) pair.first).packageInfo.packageName, authority }, null, null, null);
                    if (cursor != null) {
                        iBinder = BinderCursor.getProviderBinder(cursor);
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                PluginLog2.warn("PluginManager", "query back provider fail", e);
            }

            PluginLog2.debug("PluginManager", "acquireProvider iBinder=" + iBinder);
        }

        return iBinder;
    }

    private ProviderInfo findProviderInfo(LoadedPlugin plugin, String authority) {
        ProviderInfo provider = null;
        ProviderInfo[] providers = plugin.packageInfo.providers;
        // Linear scan that returns the first provider whose authority equals the argument exactly,
        // or null when none matches or the plugin declares no providers.
        if (providers != null) {
            int count = providers.length;
            for (int index = 0; index < count; index++) {
                ProviderInfo pi = providers[index];
                if (pi.authority.equals(authority)) {
                    provider = pi;
                    break;
                }
            }
        }

        return provider;
    }

    IBinder installProvider(String packageName, String authority) {
        IBinder iBinder = null;
        // Type 2 makes loadPlugin take its full-load path, so the plugin's class loader is
        // available for instantiateProvider.
        LoadedPlugin plugin = loadPlugin(packageName, null, 2);
        if (plugin == null) {
            PluginLog2.debug("PluginManager", "installProvider init error ? packageName=" + packageName);
            return iBinder;
        }

        // Providers are cached in plugin.extras by authority, so a repeated install returns the
        // same binder.
        IContentProvider icp = (IContentProvider) plugin.extras.get(authority);
        if (icp != null) {
            return icp.asBinder();
        }

        ProviderInfo pi = findProviderInfo(plugin, authority);
        if (pi == null) {
            PluginLog2.debug("PluginManager", "installProvider not found providerInfo, packageName=" + packageName +
                    ", authName=" + authority);
            return iBinder;
        }

        if (!ThreadUtils.isMainThread()) {
            // the provider is created on the main thread; wait for it up to 10 seconds
            Object lock = new Object();
            // The lock is held while posting, and the task needs the same monitor to notify, so
            // its notify cannot run before this thread has started waiting.
            synchronized (lock) {
                mainHandler.post(new ProviderInstallTask(this, plugin, pi, lock));
                long start = SystemClock.uptimeMillis();
                long run = 10000L;
                long end = start + run;
                long sleep = run;
                // Waits at most 10 s in total. Any return from wait, by notify or timeout, ends
                // the loop. An interrupt recomputes the time left; for example, an interrupt at
                // 4000 ms leaves sleep = 6000. The start < end test keeps sleep positive, which
                // matters because wait(0) would wait without limit.
                while (start < end) {
                    try {
                        lock.wait(sleep);
                        break;
                    } catch (InterruptedException e) {
                        start = SystemClock.uptimeMillis();
                        sleep = end - start;
                    }
                }
            }
        } else {
            instantiateProvider(plugin, pi);
        }

        // Reads the cache again rather than a result from the task; it stays null if creation
        // failed or did not finish within the wait.
        IContentProvider pcp = (IContentProvider) plugin.extras.get(authority);
        if (pcp != null) {
            iBinder = pcp.asBinder();
        } else {
            PluginLog2.debug("PluginManager", "installProvider iContentProvider == null");
        }

        return iBinder;
    }

    IContentProvider instantiateProvider(LoadedPlugin plugin, ProviderInfo pi) {
        IContentProvider icp = null;
        try {
            // The provider class comes from the plugin's class loader and is attached to the
            // plugin environment context.
            Class cls = plugin.baseClassLoader.loadClass(pi.name);
            ContentProvider cp = (ContentProvider) cls.newInstance();
            cp.attachInfo(plugin.pluginEnvironment, pi);
            icp = ContentProviderAdapter.getIContentProvider(cp);
            if (icp != null) {
                // Only a non-null adapter is cached, so a failed creation is attempted again on
                // the next install.
                plugin.extras.put(pi.authority, icp);
            }
        } catch (Exception e) {
            // Failures are recorded through PluginUtils, logged, and give null.
            PluginUtils.addCode(3);
            e.printStackTrace();
        }

        return icp;
    }

    public String getStubClassName(int type) {
        return stubResolver.getServiceStubName(type);
    }

    @Override
    public Object getPluginObject(String pluginPackageName, String objectName, Class cls) {
        Object result = null;
        // pluginPackageName is the package loaded. objectName must start with that plugin's
        // package name or a RuntimeException is thrown; the result is a proxy of cls, or null
        // without an entry.
        LoadedPlugin plugin = loadPlugin(pluginPackageName, null, 1);
        if (plugin == null) {
            PluginLog2.debug("PluginManager", "getPluginObject init error ? packageName=" + pluginPackageName);
            return result;
        }

        if (plugin.entry != null) {
            if (!objectName.startsWith(plugin.packageInfo.packageName)) {
                throw new RuntimeException("name '" + objectName + "' must be starts with " +
                        plugin.packageInfo.packageName);
            }

            Object pluginObject = plugin.entry.getPluginObject(objectName);
            if (pluginObject != null) {
                result = ModuleBridgeProxy.createProxy(pluginObject, cls);
            }
        }

        return result;
    }

    @Override
    public ComponentInfo getPluginComponentInfo(String componentName) {
        return stubResolver.getComponentInfo(componentName);
    }

    /**
     * Created lazily inside loadPlugin's synchronized block, so it stays null until some
     * loadPlugin call reaches that block.
     */
    private ContentResolverWrapper resolverWrapper;

    public ContentResolver getResolverWrapper() {
        return resolverWrapper;
    }

    private Handler delayedHandler;

    /**
     * Runs task on the plugin worker thread after delay ms.
     */
    public void postDelayed(Runnable task, long delay) {
        if (delayedHandler != null) {
            delayedHandler.postDelayed(task, delay);
        }
    }

    public int getStoredVersionCode(String packageName) {
        // Stored under vc_ plus the package name. 0 means no stored version, and
        // loadExistingPlugin treats that as unknown.
        return PreferenceStore.getInstance().getInt(context, "pluginv2_prefs", "vc_" + packageName, 0);
    }

    public void saveVersionCode(String packageName, int versionCode) {
        PreferenceStore.getInstance().putInt(context, "pluginv2_prefs", "vc_" + packageName, versionCode);
    }

    private int queryBackProviderInteger(String key, String packageName, int defaultValue) {
        int result = defaultValue;
        // The stub returned for type 2 serves as the back provider; without one, the default is
        // returned.
        String stubProvider = stubResolver.getServiceStubName(2);
        if (TextUtils.isEmpty(stubProvider)) {
            PluginLog2.error("PluginManager", "queryBackProviderInteger back provider not register");
        } else {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.parse("content://" + stubProvider);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    Object[] args = new Object[3];
                    args[0] = key;
                    args[1] = packageName;
                    args[2] = null;
                    // Uses the key as method and the package name as arg, then reads the int
                    // stored under that same key. A bundle lacking the key gives 0 from getInt,
                    // not defaultValue.
                    Bundle bundle = resolver.call(uri, (String) args[0], (String) args[1], (Bundle) args[2]);
                    if (bundle != null) {
                        result = bundle.getInt(key);
                    } else {
                        PluginLog2.error("PluginManager", "query back provider fail");
                    }
                } else {
                    // The pre-API-11 path reads column 0 of the first row; an empty cursor keeps
                    // defaultValue.
                    Cursor cursor = resolver.query(uri, new String[] { key, packageName }, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            result = cursor.getInt(0);
                        }
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                // Any exception from either path keeps defaultValue.
                PluginLog2.warn("PluginManager", "query back provider fail", e);
            }
        }

        return result;
    }

    public boolean isPluginLoaded(String packageName) {
        // Only a reply of 1 counts as loaded; an unreachable back provider yields the default 0,
        // meaning not loaded.
        int result = queryBackProviderInteger("plugin_has_loaded", packageName, 0);
        PluginLog2.debug("PluginV2Tester", "back process has loaded plugin " + (result == 1));
        return result == 1;
    }

    private LoadedPlugin loadExistingPlugin(PluginInfo2 pi) {
        LoadedPlugin plugin = null;
        String pkgName = pi.packageName;
        int vc = getStoredVersionCode(pkgName);
        // With no stored version, the plugin is loaded once to read its version code, which is
        // then recorded.
        if (vc == 0) {
            plugin = pluginRepository.loadPlugin(pkgName, true);
            if (plugin == null) {
                PluginLog2.error("PluginManager", "old plugin broken 1 ? maybe strong update or not download");
                return plugin;
            }

            vc = plugin.packageInfo.versionCode;
            saveVersionCode(pkgName, vc);
        }

        // 检测强制更新的情况
        if (pluginRepository.needsStrongUpdate(pi, vc) && !isPluginLoaded(pkgName)) {
            // A required forced update removes the installed copy only while the back process has
            // not loaded it; returning null then makes loadPlugin fail.
            pluginRepository.removePlugin(pkgName);
            plugin = null;
        } else {
            // Skipped when the first load above already produced the plugin.
            if (plugin == null) {
                plugin = pluginRepository.loadPlugin(pkgName, false);
                if (plugin == null) {
                    PluginLog2.error("PluginManager", "old plugin broken 2 ?");
                } else {
                    // When the stored and file versions disagree, the file wins; for example,
                    // stored 12 and file 13 leaves 13 saved.
                    if (vc != plugin.packageInfo.versionCode) {
                        PluginLog2.error("PluginManager",
                                "why ? save version=" + vc + ", file version" + plugin.packageInfo.versionCode);
                        saveVersionCode(pkgName, plugin.packageInfo.versionCode);
                    }
                }
            }
        }

        return plugin;
    }

    private LoadedPlugin loadUpdatedPlugin(PluginInfo2 pi, String updatePath) {
        LoadedPlugin plugin;
        String pkgName = pi.packageName;
        File srcFile = new File(updatePath);
        // On success the new version code is stored. On failure the copy already installed is
        // loaded instead, so null means both attempts failed.
        plugin = pluginRepository.updatePlugin(pkgName, srcFile);
        if (plugin != null) {
            saveVersionCode(pkgName, plugin.packageInfo.versionCode);
        } else {
            PluginLog2.error("PluginManager", "update fail file=" + srcFile);
            plugin = pluginRepository.loadPlugin(pkgName, false);
            if (plugin == null) {
                PluginLog2.error("PluginManager", "old plugin broken 3 ?");
            }
        }

        return plugin;
    }

    private boolean syncPluginLock(String type, String packageName, int timeout) {
        boolean result = true;
        while (true) {
            // Polls once per second. Because defaultValue is 1, a missing stub provider or a
            // failed call counts as success.
            int rc = queryBackProviderInteger(type, packageName, 1);
            if (rc == 1) {
                PluginLog2.debug("PluginManager", "syncPluginLocker success pkgName=" + packageName);
                break;
            }

            // Checked after each query, so timeout 0 still makes one attempt. With 60000, the loop
            // makes up to 61 queries over about 60 s of sleep.
            if (timeout <= 0) {
                result = false;
                break;
            }

            // A reply of 2 is logged as a refusal, and any other non-1 value as a provider
            // failure; both are retried.
            if (rc == 2) {
                PluginLog2.debug("PluginManager", "syncPluginLocker fail key=" + type + ", pkgName=" + packageName);
            } else {
                PluginLog2.debug("PluginManager", "syncPluginLocker provider fail key=" + type + ", pkgName=" +
                        packageName);
            }

            timeout -= 1000;
            try {
                // An interrupted sleep just continues the loop.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
        }

        return result;
    }

    public boolean lockPlugin(String packageName, int timeout) {
        return syncPluginLock("plugin_lock", packageName, timeout);
    }

    public boolean unlockPlugin(String packageName, int timeout) {
        return syncPluginLock("plugin_unlock", packageName, timeout);
    }

    public LoadedPlugin loadPlugin(String packageName, String updatePath, int type) {
        LoadedPlugin plugin = null;
        plugin = packageManager.getPlugin(packageName);
        // Fast path without locking: a plugin that already has a class loader is fully loaded and
        // is returned as is.
        if (plugin != null && plugin.baseClassLoader != null) {
            return plugin;
        }

        // Packages unknown to the config repository are never loaded.
        PluginInfo2 pi = pluginRepository.getPlugin(packageName);
        if (pi == null) {
            return null;
        }

        // Serializes loading within this process. The check repeats because another thread may
        // have finished loading while this one waited.
        synchronized (this) {
            // 使用时, 已经加载过了
            plugin = packageManager.getPlugin(packageName);
            if (plugin != null && plugin.baseClassLoader != null) {
                return plugin;
            }

            if (resolverWrapper == null) {
                resolverWrapper = new ContentResolverWrapper(context);
            }

            // A plugin that is registered but has no class loader skips installation and goes
            // straight to the registration step below.
            if (plugin == null) {
                boolean success = false;
                try {
                    // Installation runs under a cross-process lock from the back provider, waiting
                    // up to 60 s. With no updatePath the installed copy is used; otherwise the
                    // file at updatePath is installed.
                    if (lockPlugin(packageName, 60000)) {
                        if (TextUtils.isEmpty(updatePath)) {
                            plugin = loadExistingPlugin(pi);
                            success = plugin == null ? false : true;
                            PluginLog2.debug("PluginManager", "loadPlugin old pkgName=" + pi.packageName +
                                    ". success=" + success);

                            PluginLog2.debug("PluginV2Tester", "install old plugin pkgName=" + pi.packageName);
                        } else {
                            plugin = loadUpdatedPlugin(pi, updatePath);
                            success = plugin == null ? false : true;
                            PluginLog2.debug("PluginManager", "loadPlugin new pkgName=" + pi.packageName +
                                    ", success=" + success);

                            PluginLog2.debug("PluginV2Tester", "install new plugin pkgName=" + pi.packageName);
                        }
                    }
                } finally {
                    // Unlock runs in finally, even when locking failed or loading threw.
                    unlockPlugin(packageName, 60000);
                }
            }

            if (plugin == null) {
                PluginLog2.debug("PluginV2Tester", "install fail pkgName=" + pi.packageName);
                return null;
            } else {
                PluginLog2.debug("PluginV2Tester", "install ok pkgName=" + pi.packageName + ", version=" +
                        plugin.packageInfo.versionCode);
            }

            boolean autoBoot = false;
            // Type 3 loads fully only when the plugin's meta-data sets PLUGIN_AUTO_BOOT to true.
            if (type == 3) {
                Bundle metaData = plugin.packageInfo.applicationInfo.metaData;
                if (metaData != null) {
                    autoBoot = metaData.getBoolean("PLUGIN_AUTO_BOOT");
                }
            }

            // Other types, and type 3 without auto-boot, only register the plugin. The result may
            // then lack a class loader, and a later call will enter the synchronized block again.
            // Type 2 or auto-boot loads fully and returns null if no class loader was created.
            if (type != 2 && !autoBoot) {
                packageManager.registerPlugin(plugin);
            } else {
                packageManager.loadPlugin(plugin);
                if (plugin.baseClassLoader == null) {
                    plugin = null;
                }
            }
        }

        return plugin;
    }

    public void saveTimestamp(String componentName, String suffix, long value) {
        // The key is the component name followed by suffix; getTimestamp returns -1 when nothing
        // is stored.
        PreferenceStore.getInstance().putLong(context, "pluginv2_prefs", componentName + suffix, value);
    }

    public long getTimestamp(String componentName, String suffix) {
        return PreferenceStore.getInstance().getLong(context, "pluginv2_prefs", componentName + suffix, -1L);
    }
}
