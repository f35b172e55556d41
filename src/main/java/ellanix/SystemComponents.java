package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

/**
 * Packages of the system screens the force-stop run goes through.
 */
public class SystemComponents {

    /** The package that shows app details (the settings app). */
    public static String getSettingsPackage(Context context) {
        return resolvePackage(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)), "com.android.settings");
    }

    /** The package that handles uninstalling. */
    public static String getUninstallPackage(Context context) {
        return resolvePackage(context, new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", context.getPackageName(), null)), "com.android.packageinstaller");
    }

    public static boolean matchesSettingsPackage(Context context, String pkg) {
        return pkg != null && pkg.equals(getSettingsPackage(context));
    }

    private static String resolvePackage(Context context, Intent intent, String fallback) {
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return fallback;
        }
        return info.activityInfo.packageName;
    }
}
