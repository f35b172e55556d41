/*
 * Process-wide facade over the PluginManager registry, its PluginPackageManager and its
 * PluginConfigManager storage, built once from the application context. It answers plugin state
 * queries: stored version, valid download path, loaded, installed and running. It loads plugins
 * with a boot flag. It turns intents aimed at plugin activities or services into host stub
 * intents, falling back to a guide activity when the plugin cannot be registered. It starts
 * PluginV2CoreService with action intents and arms the plugin alarm through AlarmHelper.
 */
package ellanix;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.daldato.optimizer.pluginv2.PluginV2CoreService;
import com.daldato.optimizer.pluginv2.host.PluginPackageManager;

import java.io.File;

public class PluginManager2 {
    /**
     * volatile so the double-checked locking in getInstance only ever publishes a fully
     * constructed object.
     */
    private volatile static PluginManager2 instance;
    private Context context;
    private PluginManager registry;
    private PluginPackageManager packageManager;
    private PluginConfigManager storage;

    /**
     * Get the singleton instance of PluginManager2.
     */
    public static PluginManager2 getInstance(Context context) {
        // Once the instance exists, the context passed on later calls is ignored.
        if (instance == null) {
            synchronized (PluginManager2.class) {
                if (instance == null) {
                    instance = new PluginManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Private constructor.
     */
    private PluginManager2(Context context) {
        // Only the application context is kept, so the singleton never holds an Activity or
        // Service.
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
        registry = PluginManager.getInstance(this.context);
        packageManager = registry.getPackageManager();
        storage = registry.getPluginRepository();
    }

    /**
     * Start the PluginV2CoreService by a given intent action.
     */
    private void startPluginService(String action, String pluginPkg) {
        Intent startupIntent = new Intent(action);
        startupIntent.setPackage(context.getPackageName());
        // Targets the in-app PluginV2CoreService explicitly. The package extra is added only when
        // pluginPkg is neither null nor empty.
        startupIntent.setClass(context, PluginV2CoreService.class);
        if (!TextUtils.isEmpty(pluginPkg)) {
            startupIntent.putExtra("plugin_pkgname", pluginPkg);
        }
        try {
            // A SecurityException is swallowed, so callers get no signal that the start failed.
            context.startService(startupIntent);
        } catch (SecurityException e) {
        }
    }

    /**
     * Start the "auto boot plugin" service
     */
    public void sendAutoBoot(String pluginPkg) {
        startPluginService("com.daldato.optimizer.pluginv2.AUTO_BOOT", pluginPkg);
    }


    /**
     * @return the stored version of a plugin, identified by package name.
     */
    public int getPluginVersion(String packageName) {
        return registry.getStoredVersionCode(packageName);
    }


    public void setPluginState(String pkgName, int state) {
        // The state is written through saveVersionCode, so it replaces the value getPluginVersion
        // returns for that package.
        registry.saveVersionCode(pkgName, state);

    }

    /**
     * @return the path of a plugin, identified by package name,
     * currently downloaded.
     * Returns an empty string if the download is missing or outdated.
     */
    public String getPluginPath(String packageName) {
        // A path is returned only when all three checks pass: the download task's state equals 6,
        // the file exists, and the task URL equals the stored plugin URL. Any other case returns
        // an empty string, so callers test with TextUtils.isEmpty.
        PluginInfo2 pluginInfo = storage.getPlugin(packageName);
        DownloadManager cm = ConfigManager.getDownloadManager(context);
        DownloadInfoOut info = cm.getTask("pluginV2", packageName);

        if (info != null) {
            String path = info.buildFilePath();
            if ((info.state == 6)
                    && (new File(path).exists())
                    && info.apkUrl.equals(pluginInfo.url)) {
                return path;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public String getPluginDir() {
        return storage.getConfigDir(context).getAbsolutePath();
    }

    public PluginInfo2 getPluginDescriptor(String pkgName) {
        return storage.getPlugin(pkgName);
    }

    /**
     * @return true if a plugin, identified by package name,
     * currently installed.
     */
    public boolean isPluginPresent(String packageName) {
        // true is passed as the second argument only when the registry has not loaded the package.
        // Any non-null result counts as present.
        LoadedPlugin plugInfo = storage.loadPlugin(packageName, !isPluginLoaded(packageName));
        return plugInfo != null;
    }


    public boolean isPluginInstalled(String pluginPkg) {
        // Reads a preference flag rather than storage, so it can disagree with isPluginPresent.
        return BoxPluginPrefs.isPluginUsed(context, pluginPkg);
    }

    public boolean isPluginLoaded(String packageName) {
        return registry.isPluginLoaded(packageName);
    }


    /**
     * @return true if a plugin, identified by package name,
     * currently running.
     */
    public boolean isPluginRunning(String packageName) {
        return packageManager.getPlugin(packageName) != null;
    }

    /**
     * If a plugin is already installed, load it with a boot flag
     * chosen by its auto-boot setting.
     */
    public void loadPluginIfInstalled(PluginInfo2 plugInfo) {
        String pluginPkg = plugInfo.packageName;
        if (isPluginInstalled(pluginPkg)) {
            LoadedPlugin loadedPlugin = null;
            // Boot flag 2 is used when the auto-boot preference is set, and 3 otherwise.
            // isAutoBoot defaults to false.
            if (isAutoBoot(pluginPkg)) {
                loadedPlugin = loadPlugin(plugInfo, 2);
            } else {
                loadedPlugin = loadPlugin(plugInfo, 3);
            }

            // A failed load reports codes under "p2_jc" and "p2_e"; a successful load clears them.
            if (loadedPlugin == null) {
                PluginUtils.reportCodes(context, "p2_jc", "p2_e");
            } else {
                PluginUtils.clearCodes();
            }

        }
    }

    /**
     * Load a plugin identified by the package name
     */
    public LoadedPlugin loadPlugin(PluginInfo2 plugInfo, int bootFlag) {
        String packageName = plugInfo.packageName;
        // The path may be an empty string when the download is missing or stale; it is passed to
        // the registry as it is.
        String pluginPath = getPluginPath(packageName);
        return registry.loadPlugin(packageName, pluginPath, bootFlag);
    }

    private Intent buildGuideIntent(String guideClass) {
        Intent pluginGuide = new Intent();
        pluginGuide.setPackage(context.getPackageName());
        // Explicit intent to the guide class inside the host app's own package.
        pluginGuide.setClassName(context.getPackageName(), guideClass);
        return pluginGuide;
    }

    /**
     * Three routes lead to a stub intent. If the plugin is already running, the registry resolves
     * it directly. If it is loaded but not running, it is read from storage and registered. If
     * prefs mark it installed and no valid download is waiting, it is registered only when the
     * stored version equals the installed versionCode. Otherwise null is returned. For example,
     * stored 5 with installed 4 yields null.
     */
    private Intent resolveHostIntent(Intent original, String pluginPkg) {
        Intent hostStubIntent = null;

        // resolve toHostStubIntent
        if (packageManager.getPlugin(pluginPkg) != null) {
            hostStubIntent = registry.getHostStubActivityIntent(original);
        } else {
            if (isPluginLoaded(pluginPkg)) {
                LoadedPlugin pluginInstall = storage.loadPlugin(pluginPkg, false);
                if (pluginInstall != null) {
                    packageManager.registerPlugin(pluginInstall);
                    hostStubIntent = registry.getHostStubActivityIntent(original);
                }
            } else if (isPluginInstalled(pluginPkg) && TextUtils.isEmpty(getPluginPath(pluginPkg))) {
                LoadedPlugin pluginInstall = storage.loadPlugin(pluginPkg, false);
                if (pluginInstall != null) {
                    int version = getPluginVersion(pluginPkg);
                    int installedV = pluginInstall.packageInfo.versionCode;
                    if (version == installedV) {
                        packageManager.registerPlugin(pluginInstall);
                        hostStubIntent = registry.getHostStubActivityIntent(original);
                    }
                }
            }
        }
        return hostStubIntent;
    }

    /**
     * Resolve an intent that targets a plugin activity.
     * If the target plugin is not installed, a guide activity would be resolved instead.
     *
     * @param targetIntent  The intent originally targeting a plugin activity
     * @param pluginPkg     The target package name of the plugin
     * @param guideActivity The name of the guide activity
     * @return The resolved intent
     */
    public Intent resolveOrGuide(Intent targetIntent, String pluginPkg, String guideActivity) {

        Intent hostStubIntent = resolveHostIntent(targetIntent, pluginPkg);

        // A null from resolveHostIntent means the guide activity is opened instead.
        return hostStubIntent == null ? buildGuideIntent(guideActivity) : hostStubIntent;
    }

    public Intent toHostStubIntent(Intent targetIntent) {
        // A null target returns null without consulting the registry.
        if (targetIntent != null) {
            return registry.getHostStubActivityIntent(targetIntent);
        }
        return null;
    }

    /**
     * Starts through the caller's context, not the singleton's. Returns null when the registry
     * gives no stub intent or when startService throws SecurityException.
     */
    public ComponentName startHostService(Context context, Intent target) {
        Intent hostStubServiceIntent = registry.getHostStubServiceIntent(target, "plugin_service_start");
        if (hostStubServiceIntent != null) {
            try {
                return context.startService(hostStubServiceIntent);
            } catch (SecurityException e) {
            }
        }
        return null;
    }

    public void scheduleReboot(boolean reboot) {
        // If the current time is earlier than the stored last detect time, a 24-hour alarm is set
        // and NEED_REBOOT is sent. Otherwise, off Wi-Fi, a 1-hour alarm is set and NEED_REBOOT is
        // sent. On Wi-Fi, REFLASH_PLUGIN is sent and a 24-hour alarm is set. The alarm is armed
        // only when reboot is true.
        if (System.currentTimeMillis() < BoxPluginPrefs.getLastDetectTime(context)) {
            if (reboot)
                scheduleRebootAlarm(86400000L);
            startPluginService("com.daldato.optimizer.pluginv2.NEED_REBOOT", null);
        } else {
            int networkType = NetworkUtils2.getNetworkType(context);
            if (networkType != ConnectivityManager.TYPE_WIFI) {
                if (reboot)
                    scheduleRebootAlarm(3600000L);
                startPluginService("com.daldato.optimizer.pluginv2.NEED_REBOOT", null);
            } else {
                startPluginService("com.daldato.optimizer.pluginv2.REFLASH_PLUGIN", null);
                if (reboot)
                    scheduleRebootAlarm(86400000L);
            }
        }

    }

    public void scheduleRebootAlarm(long time) {
        String actionName = "com.daldato.optimizer.action.ALARM_EVENT_PLUGINV2";

        // A delay of 0 keeps an existing alarm, or else sets one 24 hours out. Any other delay
        // first cancels the current alarm.
        if (time == 0) {
            if (AlarmHelper.isAlarmSet(context, actionName)) {
                return;
            }

            time = 86400000L;
        } else {
            AlarmHelper.cancelAlarm(context, actionName);
        }

        // The delay becomes an absolute wall-clock time. For example, a delay of 3600000 at now T
        // fires at T+3600000.
        time += System.currentTimeMillis();
        AlarmHelper.setAlarm(context, actionName, time);
    }

    public DownloadInfo toDownloadInfo(PluginInfo2 pluginInfo) {
        DownloadInfo downloadInfo = new DownloadInfo();
        // The project "pluginV2" is the same project getPluginPath looks tasks up under. savePath
        // is the storage config dir.
        downloadInfo.project = "pluginV2";
        downloadInfo.pkgName = pluginInfo.packageName;
        downloadInfo.appName = pluginInfo.name;
        downloadInfo.versionName = pluginInfo.versionName;
        downloadInfo.versionCode = pluginInfo.version;
        downloadInfo.apkSize = pluginInfo.size;
        downloadInfo.apkChecksum = pluginInfo.md5;
        downloadInfo.apkUrl = pluginInfo.url;
        downloadInfo.iconUrl = pluginInfo.icon;
        downloadInfo.savePath = getPluginDir();
        return downloadInfo;
    }

    public void setAutoBoot(String pluginPkg, boolean autoBoot) {
        // Uses one boolean per package, keyed "plugin_autoboot_" plus the package name, in the
        // "pluginv2_prefs" store.
        PreferenceStore.getInstance().putBoolean(context, "pluginv2_prefs", "plugin_autoboot_" + pluginPkg, autoBoot);
    }

    public boolean isAutoBoot(String pluginPkg) {
        return PreferenceStore.getInstance().getBoolean(context, "pluginv2_prefs", "plugin_autoboot_" + pluginPkg, false);
    }
}
