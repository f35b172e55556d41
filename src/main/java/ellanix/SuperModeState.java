package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Whether super mode (acceleration through root) can run on this device: a su binary must be
 * present, and a superuser app manages which apps get root.
 */
public class SuperModeState {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"
    };
    private static final String[] SUPERUSER_PACKAGES = {
            "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.noshufou.android.su",
            "com.kingroot.kinguser", "com.topjohnwu.magisk"
    };

    private static volatile boolean boosted;

    /**
     * Checks the device again for a su binary; isBoosted and isSdkReady report the result.
     */
    public static void refresh(Context context) {
        boolean found = false;
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                found = true;
                break;
            }
        }
        boosted = found;
    }

    /** True when the last refresh found root. */
    public static boolean isBoosted() {
        return boosted;
    }

    /** True when root calls can be made, as found by the last refresh. */
    public static boolean isSdkReady() {
        return boosted;
    }

    /** True when super mode is switched on by the server and root was found. */
    public static boolean isEnabled(Context context) {
        return boosted && PreferenceStore.getInstance().get(context, "super_mode", "root_apk_enable", false);
    }

    /** True when a superuser app manages root permissions. */
    public static boolean isPermsManaged(Context context) {
        return getSuperuserPackage(context) != null;
    }

    /** Package of the installed superuser app, or null when none is installed. */
    public static String getSuperuserPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : SUPERUSER_PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return pkg;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return null;
    }

    /** Opens the super mode screen, which guides the user through getting root. */
    public static void showGuide(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "ellanix.SuperModeActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
