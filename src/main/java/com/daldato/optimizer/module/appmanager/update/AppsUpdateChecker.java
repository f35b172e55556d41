package com.daldato.optimizer.module.appmanager.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import ellanix.AppContextHolder;
import ellanix.BroadcastHelper;
import ellanix.NotificationHelper;
import ellanix.PackageHelper;
import ellanix.R;
import ellanix.StoragePaths;

/**
 * Finds installed apps that can be updated: those with a newer package file in the download
 * folder (StoragePaths.apkDownloadDir). A change of the count is broadcast as COUNT_CHANGED.
 */
public class AppsUpdateChecker {

    private static final String PREFS = "apps_update";
    private static final String ACTION_COUNT_CHANGED = "com.daldato.optimizer.appmanager.action.COUNT_CHANGED";

    private static Set<String> sUpdatable;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The updatable apps found by the last refresh; refreshes first if there was none. */
    public static synchronized int getUpdatableCount() {
        if (sUpdatable == null) {
            refreshUpdatableApps();
        }
        return sUpdatable.size();
    }

    /** Looks through the download folder again. */
    public static void refreshUpdatableApps() {
        Context context = AppContextHolder.getContext();
        Set<String> found = new HashSet<String>();
        File[] files = new File(StoragePaths.apkDownloadDir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isFile() || !file.getName().endsWith(".apk")) {
                    continue;
                }
                PackageInfo archive = PackageHelper.getArchiveInfo(context, file.getPath(), 0);
                if (archive == null) {
                    continue;
                }
                int installed = PackageHelper.getVersionCode(context, archive.packageName, -1);
                if (installed != -1 && installed < archive.versionCode) {
                    found.add(archive.packageName);
                }
            }
        }
        boolean changed;
        synchronized (AppsUpdateChecker.class) {
            changed = sUpdatable == null || !sUpdatable.equals(found);
            sUpdatable = found;
        }
        if (changed) {
            BroadcastHelper.sendInternalBroadcast(context, new Intent(ACTION_COUNT_CHANGED));
        }
    }

    /** Whether checkForUpdates may show a notification. */
    public static boolean isNotifyEnabled() {
        return prefs(AppContextHolder.getContext()).getBoolean("notify", true);
    }

    public static void setNotifyEnabled(boolean enabled) {
        prefs(AppContextHolder.getContext()).edit().putBoolean("notify", enabled).apply();
    }

    /**
     * Refreshes and, with notifications on, tells the user how many apps can be updated; tapping
     * the notification opens the app manager.
     */
    public static void checkForUpdates(Context context) {
        refreshUpdatableApps();
        int count = getUpdatableCount();
        if (count > 0 && isNotifyEnabled()) {
            NotificationHelper.showNotification(context,
                    context.getResources().getQuantityString(R.plurals.apps_update_notify, count, count), 0,
                    "com.daldato.optimizer.module.appmgr.AppMgrHomeActivity");
        }
    }
}
