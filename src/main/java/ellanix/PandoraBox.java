package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.daldato.pandora.box.BoxCoreServiceNotAvailable;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plugin box: a plugin is installed when its APK lies in the box directory ("plug", as
 * PluginManager3.getPluginDir); extraInfo of its PluginInfo is that file's path. A plugin runs once
 * startPlugin has handed it to the box's viewer ("com.daldato.action.PANDORA.VIEW").
 */
public class PandoraBox {

    private static PandoraBox sInstance;

    private final Context context;
    private final Map plugins = new ConcurrentHashMap();
    private final Set running = Collections.synchronizedSet(new HashSet());

    private PandoraBox(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Brings the box up (BoxCoreService.onCreate) and reads its plugins. */
    public static synchronized PandoraBox attach(Context context) {
        if (sInstance == null) {
            sInstance = new PandoraBox(context);
            sInstance.refresh();
        }
        return sInstance;
    }

    /** Null until BoxCoreService has started. */
    public static PandoraBox getInstance() {
        return sInstance;
    }

    /** Re-reads the APKs of the box directory. */
    public void refresh() {
        File[] files = context.getDir("plug", Context.MODE_PRIVATE).listFiles();
        Map found = new ConcurrentHashMap();
        if (files != null) {
            for (File f : files) {
                if (!f.getName().endsWith(".apk")) {
                    continue;
                }
                PackageInfo pi = PackageHelper.getArchiveInfo(context, f.getPath(), 0);
                if (pi != null) {
                    PluginInfo info = new PluginInfo();
                    info.pkg = pi.packageName;
                    info.version = pi.versionCode;
                    info.versionName = pi.versionName;
                    info.size = f.length();
                    info.extraInfo = f.getPath();
                    found.put(info.pkg, info);
                }
            }
        }
        plugins.clear();
        plugins.putAll(found);
        running.retainAll(found.keySet());
    }

    public PluginInfo getPluginInfo(int user, String pkg) {
        return pkg == null ? null : (PluginInfo) plugins.get(pkg);
    }

    public boolean isPluginInstalled(int user, String pkg) {
        PluginInfo info = getPluginInfo(user, pkg);
        return info != null && new File(info.extraInfo).isFile();
    }

    public boolean isPluginRunning(int user, String pkg) {
        return running.contains(pkg);
    }

    /** Opens intent (its package a plugin of the box, at least requireVer) in the box's viewer. */
    public void startPlugin(long requireVer, Intent intent) throws BoxCoreServiceNotAvailable {
        String pkg = intent.getPackage();
        PluginInfo info = getPluginInfo(0, pkg);
        if (info == null || !isPluginInstalled(0, pkg) || info.version < requireVer) {
            throw new BoxCoreServiceNotAvailable("plugin not installed: " + pkg);
        }
        Intent view = new Intent("com.daldato.action.PANDORA.VIEW");
        view.addCategory("com.daldato.category.PANDORA");
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.putExtra("origin_intent", intent);
        view.putExtra("apk_package_path", info.extraInfo);
        if (!IntentUtil.isIntentAvailable(context, view)) {
            throw new BoxCoreServiceNotAvailable("no plugin viewer");
        }
        context.startActivity(view);
        running.add(pkg);
    }
}
