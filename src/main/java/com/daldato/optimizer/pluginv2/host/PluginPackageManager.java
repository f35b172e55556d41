/*
 * Turns a plugin APK file into a LoadedPlugin and makes it runnable inside the host process.
 * parsePackage reads the manifest into a PackageInfo and collects intent filters. loadPlugin then
 * builds assets and resources, creates per-package dex and lib directories, extracts native
 * libraries and builds a DexClassLoader. It registers the plugin in pluginMap and creates the
 * plugin Application on the main thread. Lookups such as findComponent and resolveProvider go
 * through the PluginManager singleton, which loads plugins by package name. Signature checks
 * compare the SHA-1 of the first signing certificate against an allowed list, and verifySignature
 * kills the process on any failure.
 */
package com.daldato.optimizer.pluginv2.host;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.daldato.optimizer.pluginv2.api.IPluginEntry;

import dalvik.system.DexClassLoader;

import ellanix.LoadedPlugin;
import ellanix.ModuleBridgeProxy;
import ellanix.PluginApplication;
import ellanix.PluginActivityContext;
import ellanix.PluginLoadTask;
import ellanix.PluginManager;
import ellanix.PluginPackageTask;
import ellanix.PluginUtils;
import ellanix.ServiceConnectionRegistry;
import ellanix.PluginLog2;
import ellanix.ThreadUtils;
import ellanix.HashUtils;
import ellanix.FileUtils;
import ellanix.ComponentIntentFilter;
import ellanix.Stopwatch;
import ellanix.PluginContextHelper;
import ellanix.ApplicationHelper;
import ellanix.AssetManagerHelper;
import ellanix.PackageParserHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Parses plugin packages, verifies their signatures and loads them.
 */
public class PluginPackageManager {
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread; loadPlugin uses it
     * when called from a background thread.
     */
    private Handler handler;
    private Context context;
    /**
     * Keyed by package name and guarded by synchronizing on the map itself; a later put for the
     * same package replaces the earlier entry.
     */
    private final Map<String, LoadedPlugin> pluginMap;

    /**
     * Lets tasks outside this class run the plugin application creation.
     */
    public static void invokeCreatePluginApplication(PluginPackageManager manager,
            LoadedPlugin plugin) {
        manager.createPluginApplication(plugin);
    }

    /**
     * Rewrites the parsed application paths so data lives under the plugin's private entry
     * directory while code and resources come from the APK.
     */
    private static void setPackagePaths(PackageInfo pkgInfo, String pkgPath, String entryPath) {
        pkgInfo.applicationInfo.dataDir = entryPath;
        pkgInfo.applicationInfo.publicSourceDir = pkgPath;
        pkgInfo.applicationInfo.sourceDir = pkgPath;

        // Every component is pointed at the same ApplicationInfo object, so later patches to it,
        // such as className and processName in createPluginApplication, are seen by all
        // components; null component arrays are skipped.
        if (pkgInfo.activities != null) {
            for (ActivityInfo a : pkgInfo.activities) {
                a.applicationInfo = pkgInfo.applicationInfo;
            }
        }

        if (pkgInfo.services != null) {
            for (ServiceInfo s : pkgInfo.services) {
                s.applicationInfo = pkgInfo.applicationInfo;
            }
        }

        if (pkgInfo.receivers != null) {
            for (ActivityInfo r : pkgInfo.receivers) {
                r.applicationInfo = pkgInfo.applicationInfo;
            }
        }

        if (pkgInfo.providers != null) {
            for (ProviderInfo p : pkgInfo.providers) {
                p.applicationInfo = pkgInfo.applicationInfo;
            }
        }
    }

    /**
     * Looks up a component by exact class name: intentType 1 searches activities, 2 services and 3
     * receivers, and any other value throws; the first match wins and null means not found.
     */
    private static ComponentInfo findComponentInfoByName(LoadedPlugin plugin, String classname,
            int intentType) {
        ComponentInfo[] list;
        switch (intentType) {
            case 1:
                list = plugin.packageInfo.activities;
                break;
            case 2:
                list = plugin.packageInfo.services;
                break;
            case 3:
                list = plugin.packageInfo.receivers;
                break;
            default:
                throw new RuntimeException("unknown intentType: " + intentType);
        }

        if (list != null) {
            for (ComponentInfo ci : list) {
                if (ci.name.equals(classname)) {
                    return ci;
                }
            }
        }

        PluginLog2.debug("PluginPackageManager", "getComponentInfo return null");
        return null;
    }

    /**
     * Resolves an implicit intent by trying each stored filter in order and returning the first
     * whose IntentFilter.match result is non-negative. Type 2 reads receiverList and type 3 reads
     * serviceList, the same lists collectComponentFilters fills for services and receivers, so the
     * pairing stays consistent.
     */
    private static ComponentInfo findComponentInfoByIntent(LoadedPlugin plugin, Intent intent,
            int intentType) {

        ArrayList<ComponentIntentFilter> list;
        switch (intentType) {
            case 1:
                list = plugin.activityList;
                break;
            case 2:
                list = plugin.receiverList;
                break;
            case 3:
                list = plugin.serviceList;
                break;
            default:
                throw new RuntimeException("unknown intentType: " + intentType);
        }
        if (list != null)
            for (ComponentIntentFilter info : list) {
                // Each stored filter must carry the type that was asked for; a mixed list raises a
                // RuntimeException rather than returning a component of the wrong kind.
                if (info.intentType != intentType)
                    throw new RuntimeException("intent type dismatch");
                int match = info.filter.match(intent.getAction(), intent.getType(), intent
                        .getScheme(),
                        intent.getData(), intent.getCategories(), "PluginPackageManager");
                if (match >= 0) {
                    return info.componentInfo;
                }
            }

        PluginLog2.debug("PluginPackageManager", "matchIntentComponentInfo return null");
        return null;
    }

    /**
     * Builds one ComponentIntentFilter per declared intent filter from the parsed package object;
     * components without intent filters are skipped. Any failure, including a cast failure, is
     * rethrown as a PluginPackageManagerException.
     */
    private static void collectComponentFilters(LoadedPlugin plugin, Object pkg)
            throws PluginPackageManagerException {
        try {
            // process activities
            ArrayList activityList = PackageParserHelper.getActivities(pkg);
            if (activityList != null) {
                for (Object activity : activityList) {
                    ArrayList intentInfoList = PackageParserHelper.getIntents(activity);
                    if (intentInfoList == null) {
                        continue;
                    }

                    ActivityInfo pai = PackageParserHelper.getActivityInfo(activity);
                    for (Object intentInfo : intentInfoList) {
                        ComponentIntentFilter filter = new ComponentIntentFilter((IntentFilter) intentInfo,
                                pai, 1);
                        plugin.activityList.add(filter);
                    }
                }
            }

            // process receivers
            ArrayList receiverList = PackageParserHelper.getReceivers(pkg);
            if (receiverList != null) {
                for (Object receiver : receiverList) {
                    ArrayList list = PackageParserHelper.getIntents(receiver);
                    if (list == null) {
                        continue;
                    }
                    ActivityInfo pai = PackageParserHelper.getActivityInfo(receiver);
                    for (Object intentInfo : list) {

                        ComponentIntentFilter filter = new ComponentIntentFilter((IntentFilter) intentInfo,
                                pai, 3);
                        // Receiver filters carry type 3 and go into serviceList, which is the list
                        // findComponentInfoByIntent reads for type 3.
                        plugin.serviceList.add(filter);
                    }
                }
            }

            // process services
            ArrayList serviceList = PackageParserHelper.getServices(pkg);

            if (serviceList != null) {
                for (Object service : serviceList) {
                    ArrayList intentList = PackageParserHelper.getIntents(service);
                    if (intentList == null) {
                        continue;
                    }
                    ServiceInfo psi = PackageParserHelper.getServiceInfo(service);
                    for (Object intent : intentList) {
                        ComponentIntentFilter filter = new ComponentIntentFilter((IntentFilter) intent,
                                psi, 2);
                        // Service filters carry type 2 and go into receiverList, which is the list
                        // findComponentInfoByIntent reads for type 2.
                        plugin.receiverList.add(filter);
                    }
                }
            }
        } catch (Exception e) {
            throw new PluginPackageManagerException(e);
        }
    }

    /**
     * Parses the APK again only to read its certificates, hashes the first signature with SHA-1,
     * and requires the hex digest to equal one entry of signatures; an empty array therefore
     * always fails.
     */
    private void checkSignature(String apkFile, String[] signatures)
            throws PluginPackageManagerException {
        Stopwatch trace = new Stopwatch(1);
        trace.start(0);
        Object packageParser = PackageParserHelper.newPackageParser(apkFile);

        if (packageParser == null) {
            PluginUtils.addCode(5);
            throw new PluginPackageManagerException("failed to create PackageParser");
        }

        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();

        Object pkg = PackageParserHelper.parsePackage(packageParser, new File(apkFile), apkFile,
                metrics, 0);

        if (pkg == null) {
            PluginUtils.addCode(6);
            throw new PluginPackageManagerException("failed to parse package");
        }

        // Certificates must be collected before generatePackageInfo so that the GET_SIGNATURES
        // request has signature data to fill in.
        PackageParserHelper.collectCertificates(packageParser, pkg, 0);

        PackageInfo packageInfo = PackageParserHelper.generatePackageInfo(pkg, PackageManager.GET_SIGNATURES);
        if (packageInfo == null) {
            PluginUtils.addCode(7);
            throw new PluginPackageManagerException("failed to create PackageInfo");
        }

        // Only the first signature is checked; a missing array or first element is a failure.
        if (packageInfo.signatures == null || packageInfo.signatures[0] == null) {
            throw new PluginPackageManagerException("no signature info found");
        }

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new PluginPackageManagerException(e);
        }
        md.update(packageInfo.signatures[0].toByteArray());
        byte[] digest = md.digest();
        String digString = HashUtils.toHex(digest);
        boolean match = false;
        for (String sig : signatures) {
            if (digString.equals(sig)) {
                match = true;
                break;
            }
        }
        if (!match)
            throw new PluginPackageManagerException("signature not supported: " + digString);

        trace.stop(0);
        PluginLog2.debug(
                "PluginPackageManager",
                "verify pkg: " + apkFile + " took " + trace.getElapsed(0) + " ms.");
    }

    /**
     * A failed check logs code 8 and kills the current process instead of returning an error to
     * the caller.
     */
    public void verifySignature(String apkFile, String[] signatures) {
        try {
            checkSignature(apkFile, signatures);
        } catch (PluginPackageManagerException e) {
            PluginUtils.addCode(8);
            e.printStackTrace();
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Schedules the same check to run later through PluginManager's delayed posting, after delay
     * milliseconds.
     */
    public void verifySignatureDelayed(String apkFile, String[] signatures, long delay) {
        PluginManager pm = PluginManager.getInstance(context);
        pm.postDelayed(new PluginPackageTask(this, apkFile, signatures), delay);
    }

    /**
     * Parses the manifest without checking signatures, requesting activities, receivers, services,
     * providers and meta-data. Failures to create the parser, parse the package or build
     * PackageInfo record codes 5, 6 and 7 before throwing.
     */
    public LoadedPlugin parsePackage(String apkFile) throws PluginPackageManagerException {
        Stopwatch trace = new Stopwatch(1);
        trace.start(0);

        Object packageParser = PackageParserHelper.newPackageParser(apkFile);

        if (packageParser == null) {
            PluginUtils.addCode(5);
            throw new PluginPackageManagerException("failed to create PackageParser");
        }

        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();

        File sourceFile = new File(apkFile);
        Object pkg = PackageParserHelper.parsePackage(packageParser, sourceFile, apkFile,
                metrics, 0);

        if (pkg == null) {
            PluginUtils.addCode(6);
            throw new PluginPackageManagerException("failed to parse package");
        }

        // generate PackageInfo
        PackageInfo packageInfo = PackageParserHelper.generatePackageInfo(pkg,
                PackageManager.GET_ACTIVITIES
                        | PackageManager.GET_RECEIVERS
                        | PackageManager.GET_SERVICES
                        | PackageManager.GET_PROVIDERS
                        | PackageManager.GET_META_DATA);
        if (packageInfo == null) {
            PluginUtils.addCode(7);
            throw new PluginPackageManagerException("failed to create PackageInfo");
        }

        LoadedPlugin plugin = new LoadedPlugin();
        plugin.packageInfo = packageInfo;
        plugin.apkPath = apkFile;
        // loadStartTime holds the APK size in bytes and loadEndTime its last-modified time, as
        // read from the file here.
        plugin.loadStartTime = sourceFile.length();
        plugin.loadEndTime = sourceFile.lastModified();
        plugin.pluginDexInfo = new ServiceConnectionRegistry(context);
        // Intent filters come from the raw parsed package object, because PackageInfo carries no
        // IntentFilter data.
        collectComponentFilters(plugin, pkg);

        trace.stop(0);
        PluginLog2.debug(
                "PluginPackageManager",
                "Parse pkg: " + apkFile + " took " + trace.getElapsed(0) + " ms.");

        return plugin;
    }

    /**
     * Keeps only an application-level context, so the manager never holds on to an Activity that
     * was passed in.
     */
    public PluginPackageManager(Context context) {
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }

        this.pluginMap = new HashMap<String, LoadedPlugin>();

        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 把插件放入插件仓库
     */
    public void registerPlugin(LoadedPlugin plugin) {
        // Registering an already known package name replaces the stored plugin.
        synchronized (pluginMap) {
            pluginMap.put(plugin.packageInfo.packageName, plugin);
        }
    }

    public LoadedPlugin getPlugin(String name) {
        synchronized (pluginMap) {
            return pluginMap.get(name);
        }
    }

    /**
     * An explicit component name takes priority and is matched by class name. Otherwise the
     * intent's package is used and its filters are matched. An intent with neither yields null,
     * and so does a plugin that cannot be loaded.
     */
    public ComponentInfo findComponent(Intent i, int intentType) {
        ComponentName componentName = i.getComponent();
        String packageName = i.getPackage();

        ComponentInfo ci = null;
        if (componentName != null) {
            PluginManager pm = PluginManager.getInstance(context);
            LoadedPlugin pi = pm.loadPlugin(componentName.getPackageName(), null, 1);
            if (pi != null) {
                ci = findComponentInfoByName(pi, componentName.getClassName(), intentType);
            } else {
                PluginLog2.debug("PluginPackageManager", "findComponent pi == null");
            }
        } else if (packageName != null) {
            PluginManager pm = PluginManager.getInstance(context);
            LoadedPlugin pi = pm.loadPlugin(packageName, null, 1);
            if (pi != null) {
                ci = findComponentInfoByIntent(pi, i, intentType);
            } else {
                PluginLog2.debug("PluginPackageManager", "findComponent pi == null");
            }
        }
        PluginLog2.debug("PluginPackageManager", "findComponent componentInfo = " + ci);

        if (ci == null) {
            PluginLog2.debug("PluginPackageManager", "find component, intent: " + i);
        }
        return ci;
    }

    /**
     * Maps an authority to a package through the plugin repository, loads that plugin, and returns
     * the first provider whose authority is equal; null when no package, plugin, provider list or
     * match is found.
     */
    public Pair<LoadedPlugin, ProviderInfo> resolveProvider(String authority) {
        ProviderInfo pi = null;

        PluginManager pm = PluginManager.getInstance(context);
        String packageName = pm.getPluginRepository().findPackageByProvider(authority);
        if (packageName != null) {
            LoadedPlugin plugin = pm.loadPlugin(packageName, null, 1);

            if (plugin == null || plugin.packageInfo.providers == null) {
                return null;
            }

            for (ProviderInfo provider : plugin.packageInfo.providers) {
                if (provider.authority.equals(authority)) {
                    pi = provider;
                    return Pair.create(plugin, pi);
                }
            }
        }

        return null;
    }

    /**
     * Copies every file under lib/ in the APK into libDir, skipping copies whose stored timestamp
     * still matches the APK's mtime. It then builds a colon-separated native search path and
     * creates the plugin's DexClassLoader with it.
     */
    private void extractNativeLibraries(LoadedPlugin plugin) throws IOException {
        String pkgname = plugin.packageInfo.packageName;

        PluginManager pm = PluginManager.getInstance(context);

        Set<String> subDirs = new HashSet<String>();

        // The trailing separator makes the prefix test below require a real child path, so a
        // sibling such as libX cannot pass for lib.
        String libDirPath = new File(plugin.libDir).getCanonicalPath() + File.separator;

        ZipFile file = new ZipFile(plugin.apkPath);
        try {
            Enumeration<? extends ZipEntry> e = file.entries();

            while (e.hasMoreElements()) {
                ZipEntry ze = e.nextElement();
                String name = ze.getName();

                if (!name.startsWith("lib/")) {
                    continue;
                }

                if (ze.isDirectory()) {
                    continue;
                }

                // For "lib/armeabi-v7a/libfoo.so" the ABI directory is "armeabi-v7a" and the file
                // is written to libDir + "/armeabi-v7a/libfoo.so".
                String subDir = name.substring(4, name.lastIndexOf('/'));
                subDirs.add(subDir);

                String entryPath = plugin.libDir + name.substring(3);
                final File libFile = new File(entryPath);
                // Entries whose canonical target leaves libDir, such as names containing "../",
                // abort extraction with an IOException.
                if (!libFile.getCanonicalPath().startsWith(libDirPath)) {
                    throw new IOException("invalid library entry: " + name);
                }

                // The timestamp key joins ABI and file name, e.g. "armeabi-v7a" + "libfoo.so"
                // gives "armeabi-v7alibfoo.so".
                String key = subDir + libFile.getName();
                long timestamp = new File(plugin.apkPath).lastModified();

                // A file is reused only if it exists and the saved timestamp equals the APK's
                // current mtime; replacing the APK changes the mtime and forces a fresh copy.
                if (libFile.exists() && timestamp == pm.getTimestamp(pkgname, key)) {
                    PluginLog2.debug("PluginPackageManager", "extracted: " + name + ", api: "
                            + subDir);
                    // 已经解压过
                    continue;
                }

                PluginLog2.debug("PluginPackageManager", "extracting: " + name + ", api: " + subDir);

                InputStream input = file.getInputStream(ze);
                FileUtils.copyToFile(input, libFile);
                // Stores the package's mtime so the next load can skip the copy.
                pm.saveTimestamp(pkgname, key, timestamp);
            }
        } finally {
            FileUtils.closeQuietly(file);
        }
        String[] supportedApis;

        // Older releases expose only two ABI fields, and either may be empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportedApis = Build.SUPPORTED_ABIS;
        } else {
            supportedApis = new String[] {
                    Build.CPU_ABI,
                    Build.CPU_ABI2
            };
        }

        PluginLog2.debug("PluginPackageManager", "supportedApis: " + Arrays.toString(supportedApis));
        PluginLog2.debug("PluginPackageManager", "subDirs: " + subDirs);

        String libPaths = "";

        // With exactly one ABI directory it is used whether or not the device lists it. With
        // several, the supported ABIs are added in preference order. For example, [arm64-v8a,
        // armeabi-v7a] with directories {armeabi-v7a, x86} gives libDir/armeabi-v7a: only. With
        // none, only the system path remains.
        if (subDirs.size() == 1) {
            libPaths = plugin.libDir + "/" + subDirs.iterator().next() + ":";
            PluginLog2.debug("PluginPackageManager", "libraryPaths: " + libPaths);
        } else {
            int length = supportedApis.length;
            for (int i = 0; i < length; i++) {
                if (subDirs.contains(supportedApis[i])) {
                    libPaths += plugin.libDir + "/" + supportedApis[i] + ":";
                }
            }
        }

        // The host's existing library path is appended last, so plugin directories are searched
        // first.
        libPaths += System.getProperty("java.library.path");

        PluginLog2.debug("PluginPackageManager", "native library paths: " + libPaths);

        // The combined native search path is stored in plugin.signature, which
        // createPluginApplication later passes to the entry as entry_libraryPaths.
        plugin.signature = libPaths;

        // The process-wide property is overwritten with this plugin's path list, so each later
        // load builds on the previous plugin's value.
        System.setProperty("java.library.path", plugin.signature);
        plugin.classLoader = context.getClassLoader();
        // Optimized dex goes to dataDir and native lookups use the path built above; the host
        // class loader is the parent, so host classes resolve first.
        plugin.baseClassLoader = new DexClassLoader(plugin.apkPath, plugin.dataDir,
                plugin.signature, plugin.classLoader);
    }

    /**
     * Fills in a default Application class and process name, instantiates the Application through
     * the plugin class loader, then notifies the entry proxy. It attaches the plugin context
     * before calling onCreate. Any exception is logged with code 2 and swallowed, which can leave
     * the plugin registered without an application.
     */
    private void createPluginApplication(LoadedPlugin plugin) {
        try {
            // patch
            if (plugin.packageInfo.applicationInfo.className == null) {
                plugin.packageInfo.applicationInfo.className = PluginApplication.class.getName();
            }
            // The process name falls back to the host's process name, then to the host package
            // name when that is also null.
            if (plugin.packageInfo.applicationInfo.processName == null) {
                plugin.packageInfo.applicationInfo.processName = context.getApplicationInfo().processName;
                if (plugin.packageInfo.applicationInfo.processName == null) {
                    plugin.packageInfo.applicationInfo.processName = context.getPackageName();
                }
            }
            plugin.application = (Application) plugin.baseClassLoader.loadClass(
                    plugin.packageInfo.applicationInfo.className).newInstance();
            // If a proxy is created, the entry receives the service manager plus a bundle with the
            // PackageInfo and the native library paths, before the Application is attached or
            // created.
            plugin.entry = (IPluginEntry) ModuleBridgeProxy.createProxy(plugin.application, IPluginEntry.class);
            if (plugin.entry != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("entry_pkgInfo", plugin.packageInfo);
                bundle.putString("entry_libraryPaths", plugin.signature);
                plugin.entry.onPluginLoaded(
                        PluginManager.getInstance(context).getServiceManager(), bundle);
            }

            // The Application must be attached to the plugin context before onCreate, so its base
            // context is ready when onCreate runs.
            ApplicationHelper.attach(plugin.application, plugin.pluginEnvironment);
            PluginContextHelper.setApplication(plugin.pluginEnvironment, plugin.application);

            plugin.application.onCreate();
            // Pushes the host's current configuration once, so the plugin starts with the same
            // configuration as the host.
            plugin.application.onConfigurationChanged(context.getResources().getConfiguration());
        } catch (Exception e) {
            PluginUtils.addCode(2);
            PluginLog2.warn("PluginPackageManager", "failed to create plugin application", e);
        }
    }

    /**
     * Must run after parsePackage. It builds resources from the APK's assets with the host's
     * display metrics and configuration, prepares directories and native libraries, and registers
     * the plugin. Then it creates the Application, waiting up to one minute when not on the main
     * thread. Failures after the resources are built are logged, not thrown.
     */
    public void loadPlugin(LoadedPlugin plugin) {
        PluginLog2.debug(
                "PluginPackageManager", "ai.pkgPath=" + plugin.apkPath
                        + ", size=" + plugin.loadStartTime);

        plugin.context = context;
        plugin.assets = AssetManagerHelper.create();
        AssetManagerHelper.addAssetPath(plugin.assets, plugin.apkPath);
        Resources res = plugin.context.getResources();
        plugin.resources = new Resources(plugin.assets, res.getDisplayMetrics(),
                res.getConfiguration());

        try {
            // Init the entry path which will be set to data directory, like
            // {app-data-dir}/app_dxopt_pv2/<package-name>.
            plugin.entryName = context.getDir("dxopt_pv2", 0).getAbsolutePath()
                    + "/" + plugin.packageInfo.packageName;

            // Layout: entryName is app_dxopt_pv2/<package>, with dex output in /dex and extracted
            // libraries in /lib beneath it.
            plugin.dataDir = plugin.entryName + "/dex";
            plugin.libDir = plugin.entryName + "/lib";

            FileUtils.makeDirs(plugin.dataDir);
            FileUtils.makeDirs(plugin.libDir);

            setPackagePaths(plugin.packageInfo, plugin.apkPath, plugin.entryName);

            // Step: extract native libraries
            extractNativeLibraries(plugin);

            // The host's own package context with its code included becomes the base for the
            // plugin's runtime context.
            Context mPluginContext = context.createPackageContext(
                    context.getPackageName(), Context.CONTEXT_INCLUDE_CODE);
            plugin.pluginEnvironment = new PluginActivityContext(plugin, mPluginContext);

            // The plugin is registered before its Application exists, so lookups can find it while
            // the Application is still being created.
            synchronized (pluginMap) {
                pluginMap.put(plugin.packageInfo.packageName, plugin);
            }

            // On UI thread
            if (ThreadUtils.isMainThread()) {
                createPluginApplication(plugin);
            } else {
                // Create plugin Application in UI thread.
                Object lock = new Object();
                // The lock is held while posting and while waiting; wait releases its monitor, so
                // the posted task can take the lock and signal it.
                synchronized (lock) {
                    Runnable task = new PluginLoadTask(this, plugin, lock);
                    handler.post(task);

                    long timout = 1000 * 60; // 1 min
                    long end = SystemClock.uptimeMillis() + timout;
                    long now = 0;
                    // Waiting stops at the first normal return from wait, whether signalled or
                    // timed out. An interrupt recomputes the time left against the fixed end, and
                    // the loop ends once none remains.
                    while (timout > 0) {
                        try {
                            lock.wait(timout);
                            break;
                        } catch (InterruptedException e) {
                            now = SystemClock.uptimeMillis();
                            timout = end - now;
                        }
                    }
                }
            }
        } catch (Exception e) {
            PluginLog2.warn("PluginPackageManager", "failed to init the plugin: "
                    + plugin.packageInfo.packageName, e);
        }
    }

}
