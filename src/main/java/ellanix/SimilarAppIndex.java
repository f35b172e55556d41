package ellanix;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Groups the installed apps by the category they declare (ApplicationInfo.category). Only
 * categories with two or more apps form a group.
 */
public class SimilarAppIndex {

    private static SimilarAppIndex sInstance;
    private final Context context;

    private SimilarAppIndex(Context context) {
        this.context = context;
    }

    public static synchronized SimilarAppIndex getInstance(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new SimilarAppIndex(app != null ? app : context);
        }
        return sInstance;
    }

    /**
     * Groups keyed by category, each a List of SimilarAppEntry. With userAppsOnly, system apps
     * are left out.
     */
    public SparseArray getSimilarApps(boolean userAppsOnly) {
        SparseArray groups = new SparseArray();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return groups;
        }
        SparseArray apps = new SparseArray();
        for (Iterator it = AppInfoManager.getInstance(context).getInstalledApps(!userAppsOnly).iterator(); it.hasNext();) {
            AppInfo app = (AppInfo) it.next();
            ApplicationInfo info;
            try {
                info = context.getPackageManager().getApplicationInfo(app.getPackageName(), 0);
            } catch (Exception e) {
                continue;
            }
            if (info.category == ApplicationInfo.CATEGORY_UNDEFINED) {
                continue;
            }
            List list = (List) apps.get(info.category);
            if (list == null) {
                list = new ArrayList();
                apps.put(info.category, list);
            }
            list.add(app);
        }
        for (int i = 0; i < apps.size(); i++) {
            List list = (List) apps.valueAt(i);
            if (list.size() < 2) {
                continue;
            }
            AppInfo newest = null;
            for (Iterator it = list.iterator(); it.hasNext();) {
                AppInfo app = (AppInfo) it.next();
                if (newest == null || app.getTimestamp() > newest.getTimestamp()) {
                    newest = app;
                }
            }
            List group = new ArrayList();
            for (Iterator it = list.iterator(); it.hasNext();) {
                AppInfo app = (AppInfo) it.next();
                SimilarAppEntry entry = new SimilarAppEntry();
                entry.packageName = app.getPackageName();
                entry.similarType = apps.keyAt(i);
                entry.redundant = app != newest;
                entry.suggestUninstall = entry.redundant;
                group.add(entry);
            }
            groups.put(apps.keyAt(i), group);
        }
        return groups;
    }

    /** The entries of getSimilarApps keyed by package name. */
    public HashMap<String, SimilarAppEntry> getSimilarAppMap(boolean userAppsOnly) {
        HashMap<String, SimilarAppEntry> map = new HashMap<String, SimilarAppEntry>();
        SparseArray groups = getSimilarApps(userAppsOnly);
        for (int i = 0; i < groups.size(); i++) {
            for (Iterator it = ((List) groups.valueAt(i)).iterator(); it.hasNext();) {
                SimilarAppEntry entry = (SimilarAppEntry) it.next();
                map.put(entry.packageName, entry);
            }
        }
        return map;
    }
}
