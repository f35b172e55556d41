/*
 * Keeps the plugin configuration as a map from package name to PluginInfo and uses it to check,
 * rename and dispatch to plugin APKs. initPlugins fills the map from the private plugins.db file,
 * which replaceConfig installs, or from the built-in default; both files use the same [info]
 * key=value text. loadPluginFile and scanPlugins test APKs on disk against their entry's version
 * range and host API. They rename kept files to package-version.apk and record the version and
 * path in the entry. dispatchIntent resolves an action to a loaded plugin's activity and forwards
 * it through the host's own service.
 */
package ellanix;

import com.baidu.zeus.prefs.PrefsHelper;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.daldato.pandora.core.PandoraPackageParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager3 {
    private static final String TAG = PluginManager3.class.getSimpleName();

    private static final PluginManager3 INSTANCE = new PluginManager3();

    /**
     * initPlugins and replaceConfig replace this map as a whole, so a reference or collection
     * taken earlier keeps showing the old map.
     */
    private ConcurrentHashMap plugins;
    private PluginHelper helper;
    private Handler handler;
    private boolean initialized;

    private PluginManager3() {
        plugins = new ConcurrentHashMap<>();
        helper = new PluginHelper();
        handler = new Handler(Looper.getMainLooper());
        initialized = false;
    }

    public static PluginManager3 getInstance() {
        return INSTANCE;
    }

    /**
     * Null or empty names return null before the lookup, since ConcurrentHashMap.get throws on a
     * null key.
     */
    public PluginInfo getPlugin(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        } else {
            return (PluginInfo)plugins.get(name);
        }
    }

    /**
     * Returns a live view of the current map's values; it does not follow a later swap of the map.
     */
    public Collection getPlugins() {
        return plugins.values();
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be removed. The directory
     * itself is deleted only when every child went. The result reports the children, not whether
     * dir.delete succeeded. A plain file is deleted and reported as true.
     */
    public boolean deleteDir(File dir) {
        boolean success = true;
        if (dir.isDirectory()) {
            String[] sub = dir.list();
            if (sub != null) {
                for (String s : sub) {
                    File f = new File(dir, s);
                    if (!f.isDirectory()) {
                        success = f.delete();
                    } else {
                        success = deleteDir(f);
                    }
                    if (!success) {
                        break;
                    }
                }
            }
        }
        if (success) {
            dir.delete();
        }
        return success;
    }

    // Parses "[info]" sections of "key=value" lines; a section is stored under its "pkg" value
    private int parseConfig(byte[] buf, ConcurrentHashMap newPlugins) {
        int err = 0;
        int size = buf.length;
        int off = 0;
        // off marks where the current segment starts and cc counts its ordinary bytes; each
        // delimiter reads or discards the segment and restarts both.
        int cc = 0;
        String name = null;
        PluginInfo plugin = null;
        try {
            // The end of the buffer also ends the last line
            for (int i = 0; i <= size; ++i) {
                switch (i < size ? buf[i] : '\n') {
                    // Example: for the lines [info] then pkg=a.b, the ']' opens a new PluginInfo
                    // for the four bytes info, the '=' takes pkg as the name, and this newline
                    // stores a.b under that name.
                    case '\n':
                    case '\r':
                        if ((cc > 0) && (off < size) && (name != null) && (plugin != null)) {
                            String value = new String(buf, off, cc).trim();
                            if (!TextUtils.isEmpty(value)) {
                                plugin.setAttribute(name, value);
                                // The entry is stored when its pkg line is read. Later lines of
                                // the section still reach the same object. A section without pkg
                                // is never stored, and a repeated pkg value replaces the earlier
                                // section.
                                if ("pkg".equals(name)) {
                                    newPlugins.put(value, plugin);
                                }
                            }
                        }
                        cc = 0;
                        off = i + 1;
                        break;
                    // Each '=' starts a new segment, so in a=b=c the value c is stored under the
                    // name b.
                    case '=':
                        if ((cc > 0) && (off < size)) {
                            name = new String(buf, off, cc).trim();
                            if (TextUtils.isEmpty(name)) {
                                name = null;
                            }
                        }
                        off = i + 1;
                        cc = 0;
                        break;
                    case '[':
                        off = i + 1;
                        cc = 0;
                        break;
                    // A non-empty bracketed name other than info ends the open section, so its
                    // lines are skipped until the next [info].
                    case ']':
                        if ((cc > 0) && (off < size)) {
                            String tmp = new String(buf, off, cc).trim();
                            if ("info".equals(tmp)) {
                                plugin = new PluginInfo();
                            } else {
                                plugin = null;
                            }
                        }
                        off = i + 1;
                        cc = 0;
                        break;
                    default:
                        cc++;
                        break;
                }
            }
        } catch (Exception e) {
            // Entries stored before the exception stay in newPlugins.
            err = 14;
        }

        // Every entry in the target map is checked, including any it held before this call; the
        // first invalid one gives 15.
        for (Iterator it = newPlugins.values().iterator(); it.hasNext(); ) {
            PluginInfo tmp = (PluginInfo)it.next();
            if (!tmp.isValid()) {
                err = 15;
                break;
            }
        }

        return err;
    }

    /**
     * Makes dir a directory, deleting a plain file of that name first; the result is always 0.
     */
    private int prepareDir(File dir, File dbFile) {
        if (dir.exists() && !dir.isDirectory()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return 0;
    }

    /**
     * Sub-version 1 is written only after a downloaded config is installed, and it is the only
     * value that leads to reading plugins.db. A value of 0 or a missing file selects the default.
     * Any other value, or a load error, deletes the file and selects the default. Always returns
     * 0.
     */
    public int initPlugins(Context context, File dir) {
        File f = new File(dir, "plugins.db");
        int ver = PrefsHelper.getSubVersion(context, "plugin_cfg", 0);
        prepareDir(dir, f);
        if ((ver == 0) || !f.exists()) {
            // Fall back to the built-in default config
            plugins = PluginConfig.loadDefaultConfig(context);
        } else if (ver == 1) {
            // Parses into the map already held; on error loadConfig has already deleted the file.
            int err = loadConfig(f, plugins);
            if (err != 0) {
                f.delete();
                plugins = PluginConfig.loadDefaultConfig(context);
            }
        } else {
            f.delete();
            plugins = PluginConfig.loadDefaultConfig(context);
        }

        return 0;
    }

    /**
     * Reads the whole file and parses it into the given map. Returns 0, or an error code: 10 for a
     * file over 1048576 bytes, 11 when it cannot be opened, 12 for a read failure, 13 for a close
     * failure, or the parser's 14 or 15. Any nonzero result deletes the file.
     */
    private int loadConfig(File f, ConcurrentHashMap plugins) {
        int err = 0;
        int size = (int)f.length();
        if (size > 1024 * 1024) {
            // Too large plugin config file
            err = 10;
            f.delete();
        } else {
            FileInputStream is = null;
            try {
                is = new FileInputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                err = 11;
            }

            if (err == 0) {
                byte[] buf = new byte[size];
                try {
                    is.read(buf);
                    is.close();

                    err = parseConfig(buf, plugins);
                } catch (IOException e) {
                    e.printStackTrace();
                    err = 12;
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    err = 13;
                }
            }

            if (err != 0) {
                f.delete();
            }
        }

        return err;
    }

    /**
     * Returns a PluginApk for an APK that parses and matches a configured package, or null
     * otherwise. The file is deleted when it fails to parse or has no entry. It is also deleted
     * when it needs a host API above api, or when its version code falls outside
     * lowVersion..hostVersion. With needLog set, it is deleted when it differs from the configured
     * version. A missing file returns null.
     */
    public PluginApk loadPluginFile(File f, String[] defPack, int api, boolean needLog) {
        PluginApk helper = null;
        boolean del = false;
        if (f.exists()) {
            helper = new PluginApk();
            helper.state = 1;
            helper.flags = 0;
            boolean ok = false;
            try {
                helper.parsedPackage = PandoraPackageParser.parsePackage(f.getPath(), true, defPack);
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
                del = true;
            }
            if (ok) {
                PluginInfo plugin = (PluginInfo)plugins.get(helper.parsedPackage.packageInfo.packageName);
                if (plugin != null) {
                    ok = true;
                    if (needLog && helper.parsedPackage.packageInfo.versionCode != plugin.version) {
                        del = true;
                        ok = false;
                    }
                    if (ok && (plugin.hostApi > api)) {
                        del = true;
                        ok = false;
                        // The entry is also dropped from the map, so later lookups for this
                        // package fail.
                        plugins.remove(helper.parsedPackage.packageInfo.packageName);
                    }
                    // Example: with lowVersion 1 and hostVersion 10, version codes 1 through 10
                    // are kept and 11 is deleted.
                    if (ok && (helper.parsedPackage.packageInfo.versionCode >= plugin.lowVersion)
                            && (helper.parsedPackage.packageInfo.versionCode <= plugin.hostVersion)) {
                        String name = buildApkName(plugin.pkg, helper.parsedPackage.packageInfo.versionCode);
                        if (!f.getName().equals(name)) {
                            File newFile = new File(f.getParent(), name);
                            // Clears any file already at the target name so this file can take it.
                            newFile.delete();
                            f.renameTo(newFile);
                            helper.apkPath = newFile.getPath();
                        } else {
                            helper.apkPath = f.getPath();
                        }
                        // replaceConfig copies status and extraInfo into a newly installed config.
                        plugin.status = helper.parsedPackage.packageInfo.versionCode;
                        plugin.extraInfo = helper.apkPath;
                    } else {
                        del = true;
                        ok = false;
                    }
                } else {
                    del = true;
                    ok = false;
                }
            }
        }
        if (del) {
            f.delete();
            helper = null;
        }
        return helper;
    }

    /**
     * Applies the same host API and version-range checks as loadPluginFile, but skips the
     * exact-version check and never deletes, renames or changes the map.
     */
    public boolean isValidPlugin(File f, String[] defPack, int api) {
        if (!f.exists()) {
            return false;
        }
        ParsedPackage info = null;
        try {
            info = PandoraPackageParser.parsePackage(f.getPath(), true, defPack);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        PluginInfo plugin = (PluginInfo)plugins.get(info.packageInfo.packageName);
        if (plugin != null) {
            if ((plugin.hostApi > api)
                    || (info.packageInfo.versionCode < plugin.lowVersion)
                    || (info.packageInfo.versionCode > plugin.hostVersion)) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    public PluginApk loadPluginFileByName(File dir, String name, String[] defPack, int api) {
        File f = new File(dir, name);
        return loadPluginFile(f, defPack, api, false);
    }

    /**
     * Returns null when the directory cannot be listed. Otherwise returns one PluginApk per
     * package among the .apk files that pass loadPluginFile. When a package appears twice, the
     * higher version code is kept and the other file is deleted; on a tie, the later file is kept.
     */
    public ArrayList scanPlugins(File dir, String[] defPack, int api) {
        String []fileNames = dir.list();
        if (fileNames == null) {
            return null;
        }

        ArrayList res = new ArrayList<>();
        HashMap nameMap = new HashMap<>();
        for (String s : fileNames) {
            if (s.endsWith(".apk")) {
                PluginApk helper = loadPluginFileByName(dir, s, defPack, api);
                if (helper != null) {
                    PluginApk prev = (PluginApk)nameMap.get(helper.parsedPackage.packageInfo.packageName);
                    if (prev != null) {
                        if (prev.parsedPackage.packageInfo.versionCode > helper.parsedPackage.packageInfo.versionCode) {
                            File f = new File(helper.apkPath);
                            f.delete();
                            PluginInfo plugin = (PluginInfo)plugins.get(prev.parsedPackage.packageInfo.packageName);
                            // loadPluginFile has just written the lower file's version and path
                            // into the entry, so they are set back to those of the file being
                            // kept.
                            plugin.status = prev.parsedPackage.packageInfo.versionCode;
                            plugin.extraInfo = prev.apkPath;
                        } else {
                            File f = new File(prev.apkPath);
                            // Two files of the same version are renamed to the same name, so the
                            // paths can match; deleting then would remove the kept file.
                            if (!prev.apkPath.equals(helper.apkPath)) {
                                f.delete();
                            }
                            nameMap.put(helper.parsedPackage.packageInfo.packageName, helper);
                            res.remove(prev);
                            res.add(helper);
                        }
                    } else {
                        nameMap.put(helper.parsedPackage.packageInfo.packageName, helper);
                        res.add(helper);
                    }
                }
            }
        }

        return res;
    }

    /**
     * Installs a downloaded config. It parses the file into a fresh map and copies status and
     * extraInfo from current entries so installed APKs stay recorded. It then deletes plugins.db
     * and renames the download into its place. The in-memory map is switched only when the rename
     * succeeds. On a parse error, loadConfig has already deleted the download.
     */
    public boolean replaceConfig(Context context, File f) {
        ConcurrentHashMap newPlugins = new ConcurrentHashMap();
        int err = loadConfig(f, newPlugins);
        if (err != 0) {
            return false;
        }

        ConcurrentHashMap tmpPlugins = new ConcurrentHashMap();
        for (Iterator it = newPlugins.values().iterator(); it.hasNext(); ) {
            PluginInfo tmp = (PluginInfo)it.next();
            if (TextUtils.isEmpty(tmp.pkg)) {
                continue;
            }
            PluginInfo plugin = (PluginInfo)plugins.get(tmp.pkg);
            if (plugin != null) {
                tmp.extraInfo = plugin.extraInfo;
                tmp.status = plugin.status;
            }
            tmpPlugins.put(tmp.pkg, tmp);
        }

        boolean success = false;
        File dir = getPluginDir(context);
        File dbFile = new File(dir, "plugins.db");
        if (dbFile.exists()) {
            success = dbFile.delete();
            // If the old file cannot be removed, the download is discarded and the current config
            // stays.
            if (!success) {
                f.delete();
                return false;
            }
        }

        if (f.renameTo(dbFile)) {
            plugins = tmpPlugins;
            success = true;
        } else {
            f.delete();
        }

        return success;
    }

    /**
     * Context.getDir creates the private directory if it does not exist yet.
     */
    public File getPluginDir(Context context) {
        return context.getDir("plug", Context.MODE_PRIVATE);
    }

    /**
     * Example: a.b with version 3 gives a.b-3.apk, the name loadPluginFile renames kept APKs to.
     */
    public String buildApkName(String pkg, int ver) {
        StringBuilder sb = new StringBuilder();
        sb.append(pkg).append("-").append(ver).append(".apk");
        return sb.toString();
    }

    /**
     * Returns the key of the first entry whose activities contain the action. Map order is
     * unspecified, so when several entries match, any one of them may be returned.
     */
    private String findPackageByAction(String action) {
        for (Iterator it = plugins.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, PluginInfo> e = (Map.Entry<String, PluginInfo>)it.next();
            PluginInfo plugin = e.getValue();
            if (plugin.activities != null) {
                for (String a : plugin.activities) {
                    if (a.equals(action)) {
                        return e.getKey();
                    }
                }
            }
        }
        return null;
    }

    /**
     * The package comes from the intent or, when the intent has none, from the configured activity
     * actions. The plugin must already be loaded in PluginExecutor. Returns true once the service
     * start is requested, not when the activity starts.
     */
    public boolean dispatchIntent(Context context, Intent intent) {
        if ((context != null) && (intent != null)) {
            String action = intent.getAction();
            if ((context == null) || TextUtils.isEmpty(action)) {
                return false;
            }
            String pack = intent.getPackage();
            if (TextUtils.isEmpty(pack)) {
                pack = findPackageByAction(action);
                if (pack == null) {
                    return false;
                }
            }
            PluginExecutor executor = PluginExecutor.getInstance();
            PluginApk plugin = executor.getPluginApk(pack);
            if (plugin == null) {
                return false;
            }
            Set categories = intent.getCategories();
            String cls = null;
            for (ComponentFilter entry : (ArrayList<ComponentFilter>) plugin.parsedPackage.filters) {
                // Only type 1 filters are tried. matchCategories returns null when every category
                // matches. There is no break, so the last matching filter wins.
                if (entry.type == 1) {
                    if (entry.filter.matchAction(action)) {
                        if (entry.filter.matchCategories(categories) == null) {
                            cls = entry.info.name;
                        }
                    }
                }
            }
            if (cls == null) {
                return false;
            }
            // The original intent gets an explicit component and is nested twice: first in i,
            // which also carries the APK path, package and class, and then in the service intent
            // sent to this app. Both use an action suffix the executor gives for that APK.
            Intent targetIntent = new Intent(intent);
            targetIntent.setComponent(new ComponentName(plugin.parsedPackage.packageInfo.packageName, cls));
            String loaderAction = executor.getLoaderAction(plugin.apkPath);
            Intent i = new Intent();
            i.setAction("com.daldato.action.PANDORA.VIEW" + loaderAction);
            i.addCategory("com.daldato.category.PANDORA");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("origin_intent", targetIntent);
            i.putExtra("apk_package_path", plugin.apkPath);
            i.putExtra("component_package", plugin.parsedPackage.packageInfo.packageName);
            i.putExtra("component_class", cls);
            Intent serviceIntent = new Intent("com.daldato.action.PANDORA.VIEW"
                                              + loaderAction);
            serviceIntent.setPackage(context.getPackageName());
            serviceIntent.addCategory("com.daldato.category.PANDORA");
            serviceIntent.putExtra("pandora_action",
                                   "pandora.svc.action.START_ACTIVITY");
            serviceIntent.putExtra("origin_intent", i);
            context.startService(serviceIntent);

            return true;
        } else {
            return false;
        }
    }

    public void markInitialized() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
