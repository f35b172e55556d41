package ellanix;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.SparseIntArray;

import java.util.Iterator;
import java.util.List;

/**
 * Questions about installed packages and package files, and starting them.
 */
public class PackageHelper {

    public static boolean isInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) { return isInstalled(context, packageName); }

    /** True when the package is installed and not disabled. */
    public static boolean isEnabled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageEnabled(Context context, String packageName) { return isEnabled(context, packageName); }
    public static boolean isAppEnabled(Context context, String packageName) { return isEnabled(context, packageName); }

    /** The installed version code, or defaultValue when the package is not installed. */
    public static int getVersionCode(Context context, String packageName, int defaultValue) {
        if (packageName == null) {
            return defaultValue;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    /** The app's label; the package name when it is not installed. */
    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /** The installed package's details, or null when it is not installed. */
    public static PackageInfo getAppDetail(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The app's icon, or null when it is not installed. */
    public static Drawable getAppIcon(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Reads a package file; null when it is not a valid package. */
    public static PackageInfo getArchiveInfo(Context context, String apkPath, int flags) {
        if (apkPath == null) {
            return null;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, flags);
        if (info != null && info.applicationInfo != null) {
            // Resources of the file are read only when these paths point at it.
            info.applicationInfo.sourceDir = apkPath;
            info.applicationInfo.publicSourceDir = apkPath;
        }
        return info;
    }

    /** The icon inside a package file, or null when the file is not a valid package. */
    public static Drawable getApkIcon(Context context, String apkPath) {
        PackageInfo info = getArchiveInfo(context, apkPath, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        return info.applicationInfo.loadIcon(context.getPackageManager());
    }

    /** The icon and version name inside a package file, or null when it is not a valid package. */
    public static PackageInfoHolder getApkInfo(Context context, String apkPath) {
        PackageInfo info = getArchiveInfo(context, apkPath, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        PackageInfoHolder holder = new PackageInfoHolder();
        holder.icon = info.applicationInfo.loadIcon(context.getPackageManager());
        holder.versionName = info.versionName;
        return holder;
    }

    /** True when the package has an activity to launch. */
    public static boolean canLaunch(Context context, String packageName) {
        return packageName != null
                && context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /** Starts the package's launch activity; false when it has none. */
    public static boolean launch(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static boolean openApp(Context context, String packageName) { return launch(context, packageName); }
    public static boolean launchApp(Context context, String packageName) { return launch(context, packageName); }

    /** The system settings page of an app. */
    public static Intent getAppDetailsIntent(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        return intent;
    }

    /** Opens the system settings page of an app; false when nothing can show it. */
    public static boolean showAppDetails(Context context, String packageName) {
        Intent intent = getAppDetailsIntent(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!IntentUtil.isIntentAvailable(context, intent)) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean openAppSettings(Context context, String packageName) { return showAppDetails(context, packageName); }

    /**
     * Only the system may clear another app's data, so this opens the app's settings page,
     * where the user clears it.
     */
    public static boolean clearAppData(Context context, String packageName) {
        return showAppDetails(context, packageName);
    }

    /** True for installed apps that the user can remove: not part of the system image. */
    public static boolean canUninstall(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    || (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Ends the background processes of a package. scores maps pid to the process's oom score;
     * a process scored 0 or below is in the foreground or persistent and is left alone.
     */
    public static void killProcess(Context context, String packageName, SparseIntArray scores) {
        if (packageName == null) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List processes = am.getRunningAppProcesses();
        if (processes != null && scores != null) {
            for (Iterator it = processes.iterator(); it.hasNext();) {
                ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) it.next();
                if (process.pkgList == null) {
                    continue;
                }
                for (String pkg : process.pkgList) {
                    if (packageName.equals(pkg) && scores.get(process.pid, 1) <= 0) {
                        return;
                    }
                }
            }
        }
        am.killBackgroundProcesses(packageName);
    }

    public static void killPackage(Context context, String packageName, SparseIntArray scores) { killProcess(context, packageName, scores); }

    /**
     * Whether an app may be moved to the SD card: [0] its manifest allows external install,
     * [1] it is a user app, or unlocked (root) allows moving system apps too.
     */
    public static boolean[] getMoveFlags(AppInfo app, boolean unlocked) {
        PackageInfo info = app.packageInfo();
        boolean external = info.installLocation == PackageInfo.INSTALL_LOCATION_AUTO
                || info.installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL;
        return new boolean[] { external, unlocked || !app.isSystemApp() };
    }

    /**
     * [0] the app's signature changed since it was first seen (SignatureChecker type 2),
     * [1] the app is within the check level: user apps at level 1, every app at level 2.
     */
    public static boolean[] checkUngenuine(AppInfo app, int level) {
        boolean changed = SignatureChecker.getInstance(app.context()).getSignType(app.getPackageName()) == 2;
        boolean inScope = level >= 2 || !app.isSystemApp() || app.isUpdatedSystemApp();
        return new boolean[] { changed, inScope };
    }

    public static boolean installApk(Context context, String apkPath) { return ApkInstaller.install(context, apkPath); }
}
