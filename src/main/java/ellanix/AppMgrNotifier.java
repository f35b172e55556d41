/*
 * Tracks packages reported as ungenuine and tells the user about them. A reported package's
 * signature status picks the path: a suspicious one joins a pending set guarded by lock and brings
 * up an ongoing uninstall notification plus toast, while an unsuspicious one may open a permission
 * dialog and show a short toast. The notification's intent carries extra.from 0, which
 * reportInstallSource takes as the signal to clear the pending set. countUngenuineApps gives a
 * one-off count over all installed apps.
 */
package ellanix;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.daldato.optimizer.module.antivirus.activity.InstallAuthManagerActivity;
import com.daldato.optimizer.module.appmanager.ui.activity.AppsUninstallerActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class AppMgrNotifier {
    /**
     * Guards pendingPackages: the add in onUngenuinePackage, the clear in reportInstallSource and
     * the size and first-element reads all hold it.
     */
    public static final Object lock = new Object();

    /**
     * Packages covered by the current uninstall notification; its size picks the singular or
     * plural wording.
     */
    private static final HashSet<String> pendingPackages = new HashSet<String>();
    private static final HashSet<String> notifiedPackages = new HashSet<String>();
    private static final HashSet<String> ignoredPackages = new HashSet<String>();

    public static void addNotifiedPackage(String packageName) {
        notifiedPackages.add(packageName);
    }

    /**
     * Skips null entries, one fixed package, system apps and disabled apps, and counts an app only
     * when both flags returned by checkUngenuine are true; with no apps it returns 0.
     */
    public static int countUngenuineApps(Context context) {
        int count = 0;
        Iterator iterator = AppInfoManager.getInstance(context).getAllApps().iterator();
        while (iterator.hasNext()) {
            AppInfo info = (AppInfo) iterator.next();
            if (info == null || "com.baidu.mobilesecurity.intl".equals(info.getPackageName())) {
                continue;
            }
            if (info == null || info.isSystemApp() || info.isDisabled()) {
                continue;
            }

            boolean[] results = PackageHelper.checkUngenuine(info, DeviceChecker.getCheckLevel());
            if (results[0] && results[1]) {
                count++;
            }
        }
        return count;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean isExternalStorageAvailable() {
        // True on any release before Honeycomb, where the emulation check does not exist; on later
        // releases true only when external storage is not emulated.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !Environment.isExternalStorageEmulated();
    }

    public static void reportInstallSource(Context context, Intent intent, String tag, String key) {
        if (intent == null) {
            return;
        }

        // A missing extra reads as -1 and returns here, so only intents marked with 0, as the
        // uninstall notification's intent is, clear the pending set and report the event.
        if (IntentExtrasReader.getIntExtra(intent,
                "extra.from", -1) != 0) {
            return;
        }

        synchronized (lock) {
            // After clearing, the next suspicious package starts a fresh notification count at 1.
            pendingPackages.clear();
        }
        StatsReporter.getInstance(context)
                .reportEvent(tag, key, 1);
    }

    public static void onUngenuinePackage(Context context, String packageName) {
        if ("com.baidu.mobilesecurity.intl".equals(packageName)) {
            return;
        }

        // Status 2 marks the package suspicious; any other status takes the toast path below.
        final boolean suspicious = SignatureChecker.getInstance(context)
                .getStatus(packageName) == 2;

        boolean added = false;
        int pendingNum = 0;

        synchronized (lock) {
            if (suspicious) {
                // Set.add returns false for a package already pending, so a repeated report does
                // not post the notification again.
                added = pendingPackages.add(packageName);
                addNotifiedPackage(packageName);
                AppMgrPrefs.setNewProblemApps(context, true);
            }

            pendingNum = pendingPackages.size();
        }

        // Unsuspicious packages get the dialog check and toast only while monitoring is on;
        // otherwise nothing happens for them. Example: a new package with status 2 sets added, so
        // the notification is posted with pendingNum 1.
        if (!suspicious && ScanStateChecker.isMonitorEnabled(context)) {
            maybeShowAuthDialog(context, packageName);
                // Packages that TrashScanHelper marks as super-service get neither the level
                // report nor the toast.
                if (!TrashScanHelper.isSuperServicePackage(packageName)) {
                    StatsReporter.getInstance(context).reportLevel(4);
                    AppContextHolder.showToast(context.getString(R.string.ungenuine_app_safe,
                            PackageHelper.getAppName(context, packageName)), Toast.LENGTH_SHORT);
                } 
        } else if (added) {
            showUninstallNotification(context, packageName, pendingNum);
        }
    }


    private static void showUninstallNotification(Context context, String packageName,
            int pendingNum) {

        StringBuilder builder = new StringBuilder();

        if (pendingNum == 0) {
            NotificationHelper3.cancelNotification(context,
                    53);
        } else {
            Intent intent;
            String title;
            String desc;
            // With one pending package its label names it; the set's first element is read under
            // the lock, with the argument as fallback if the set was emptied meanwhile.
            if (pendingNum == 1) {
                String appName = packageName;

                synchronized (lock) {
                    Iterator<String> iterator = pendingPackages.iterator();
                    if (iterator.hasNext()) {
                        appName = iterator.next();
                    }

                }

                String label = getAppLabel(context, appName);

                title = context.getString(R.string.ungenuine_one_title, label);
                desc = context.getString(R.string.ungenuine_one_desc);
                intent = new Intent(context, AppsUninstallerActivity.class);
                builder.append(title);
                builder.append(desc);
            } else {
                // Example: three pending packages give the plural title formatted with 3.
                title = context.getString(R.string.ungenuine_many_title, pendingNum);
                desc = context.getString(R.string.ungenuine_many_desc);
                intent = new Intent(context, AppsUninstallerActivity.class);
                builder.append(title);
                builder.append(desc);
            }

            intent.putExtra("extra.from", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            EventReporter.tagIntent(intent);

            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this request so the new
            // extras and flags take effect.
            PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationInfo notificationInfo = NotificationHelper3.buildNotificationInfo(
                    0, builder, title, builder, pending,
                    53);

            // The notification is silent and ongoing, and shares its pending intent and the
            // combined title-and-description text with the toast built below.
            notificationInfo.visibility = 2;

            notificationInfo.silent = true;

            notificationInfo.ongoing = true;

            notificationInfo.subText = context
                    .getString(R.string.ungenuine_uninstall);

            notificationInfo.color = context.getResources().getColor(R.color.clean_overlay_bg_end);

            ToastItem toastInfo = new ToastItem();
            toastInfo.type = 1;
            toastInfo.text = builder;
            toastInfo.buttonText = context
                    .getString(R.string.ungenuine_uninstall);
            toastInfo.iconRes = R.drawable.ungenuine_toast_icon;
            toastInfo.pendingIntent = pending;

            ToastManager.show(context, new ToastPair(notificationInfo,
                    toastInfo));
            StatsReporter.getInstance(context)
                    .reportEvent("nf_ctg", "noff_s", 1);
        }
    }

    /**
     * Returns the app's label, the package name itself when the lookup throws
     * NameNotFoundException, or null for a null name.
     */
    private static String getAppLabel(Context context, String packageName) {
        if (packageName != null) {
            try {
                return AppInfoManager.getInstance(context).getAppEntry(packageName).getLabel();
            } catch (PackageManager.NameNotFoundException e) {
                // do nothing
            }
        }

        return packageName;
    }

    private static void maybeShowAuthDialog(Context context, String packageName) {
        // Runs only when the dialog setting is on and the device is rooted, and stops early if one
        // fixed package is installed.
        if (!ScanStateChecker.isAuthDialogEnabled(context) || !DeviceChecker.isRooted()) {
            return;
        }

        StatsReporter.getInstance(context).reportEvent("avna", "asssar", 1);
        boolean has_su = AppInfoManager.getInstance(context).getApp("com.daldato.superuser") != null;
        if (has_su) {
            return;
        }

        StatsReporter.getInstance(context).reportEvent("avna", "assaran", 1);

        long lastTime = ScanStateChecker.getLastAuthDialogTime(context);
        // 86400000 ms is 24 hours, so at most one dialog per day.
        if ((System.currentTimeMillis() - lastTime) < 86400000L) {
            return;
        }
        int num = ScanStateChecker.getAuthDialogCount(context);
        // Counts 0, 1 and 2 pass, so at most three dialogs are shown in total.
        if (num > 2) {
            return;
        }

        ArrayList<String> result = new PermissionListFetcher().fetchPermissions(context, packageName);
        // Time and count are recorded only when the package has permissions to show; a null or
        // empty list uses up neither.
        if (result != null && result.size() > 0) {
            ScanStateChecker.setLastAuthDialogTime(context, System.currentTimeMillis());
            num = num + 1;
            ScanStateChecker.setAuthDialogCount(context, num);

            Intent intent = new Intent(context, InstallAuthManagerActivity.class);
            intent.putExtra("package_name", packageName);
            intent.putStringArrayListExtra("permission_list", result);

            // NEW_TASK is needed because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);
        }
    }

}
