package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the plugins of the plugin box in this process. The first getInstance() reads the box's
 * config and directory in the background (PluginManager3); loadApk then loads a plugin's classes
 * and resources there and reports the outcome in the broadcast
 * "com.dianxinxos.pandora.loadapk.result" ("loadapk.result": 1 loaded, 8 already loaded, -1
 * failed; "loadapk.path": the package).
 */
public class PluginExecutor {

    /** The box's plugin API level, as PluginModule gives it to plugins ("api_version"). */
    static final int HOST_API = 2;

    private static PluginExecutor sInstance;

    private final Context context;
    private final PluginHelper helper = new PluginHelper();
    private final Map apks = new ConcurrentHashMap();
    private final Map packages = new ConcurrentHashMap();

    private PluginExecutor(Context context) {
        this.context = context;
    }

    public static synchronized PluginExecutor getInstance() {
        if (sInstance == null) {
            final PluginExecutor executor = new PluginExecutor(AppContextHolder.getContext());
            sInstance = executor;
            AppContextHolder.execute(new Runnable() {
                @Override
                public void run() {
                    executor.scan();
                }
            });
        }
        return sInstance;
    }

    /** Reads the config, keeps the usable APKs of the box directory (others are deleted). */
    void scan() {
        PluginManager3 pm = PluginManager3.getInstance();
        File dir = pm.getPluginDir(context);
        pm.initPlugins(context, dir);
        ArrayList found = pm.scanPlugins(dir, null, HOST_API);
        if (found != null) {
            for (Object o : found) {
                PluginApk apk = (PluginApk) o;
                apks.put(apk.parsedPackage.packageInfo.packageName, apk);
            }
        }
        pm.markInitialized();
    }

    /** True once the box directory has been read. */
    public boolean isReady() {
        return PluginManager3.getInstance().isInitialized();
    }

    public PluginApk getPluginApk(String pkg) {
        return pkg == null ? null : (PluginApk) apks.get(pkg);
    }

    public PluginPackage getPluginPackage(String pkg) {
        return pkg == null ? null : (PluginPackage) packages.get(pkg);
    }

    /**
     * Suffix of the actions of the loader that runs the APK; all plugins run in the box's one
     * loader, whose actions have none.
     */
    public String getLoaderAction(String apkPath) {
        return "";
    }

    /** False when the box holds no usable APK of pkg; else loads it in the background. */
    public boolean loadApk(final String pkg, final int flags) {
        final PluginApk apk = getPluginApk(pkg);
        if (apk == null) {
            return false;
        }
        AppContextHolder.execute(new Runnable() {
            @Override
            public void run() {
                Intent result = new Intent("com.dianxinxos.pandora.loadapk.result");
                result.putExtra("loadapk.result", load(pkg, apk, flags));
                result.putExtra("loadapk.path", pkg);
                BroadcastHelper.sendInternalBroadcast(context, result);
            }
        });
        return true;
    }

    synchronized int load(String pkg, PluginApk apk, int flags) {
        if (packages.containsKey(pkg)) {
            return 8;
        }
        try {
            PluginPackage p = new PluginPackage();
            p.pluginInfo = apk;
            p.apkPath = apk.apkPath;
            p.packageInfo = apk.parsedPackage.packageInfo;
            PluginInfo info = PluginManager3.getInstance().getPlugin(pkg);
            if (info != null) {
                p.label = info.name;
                p.description = info.description;
            }
            File dexDir = new File(context.getDir("plug_dex", Context.MODE_PRIVATE), pkg);
            dexDir.mkdirs();
            p.context = context;
            p.parentClassLoader = context.getClassLoader();
            p.loader = new PluginClassLoader(apk.apkPath, dexDir.getPath(), null,
                    p.parentClassLoader);
            p.classLoader = p.loader;
            p.assets = AssetManagerHelper.create();
            AssetManagerHelper.addAssetPath(p.assets, apk.apkPath);
            Resources res = context.getResources();
            p.resources = new Resources(p.assets, res.getDisplayMetrics(), res.getConfiguration());
            p.contentResolver = context.getContentResolver();
            p.pluginHelper = helper;
            p.pandoraModule = new PluginModule(context, pkg, p.packageInfo.versionCode);
            apk.flags = flags;
            apk.state = 2;
            packages.put(pkg, p);
            return 1;
        } catch (Throwable e) {
            PluginLog2.warn("PluginExecutor", "failed to load " + pkg, e);
            return -1;
        }
    }
}
