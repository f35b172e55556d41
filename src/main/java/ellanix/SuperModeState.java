package ellanix;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Whether super mode (acceleration through root) can run on this device: a su binary must be
 * present, and a superuser app manages which apps get root.
 */
public class SuperModeState {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"
    };
    /** The maker's superuser app, whose VIEW_PERMS screen and download guide the code names. */
    private static final String SUPERUSER_PACKAGE = "com.daldato.superuser";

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

    /** True when the superuser app that manages root permissions is installed. */
    public static boolean isPermsManaged(Context context) {
        return PackageHelper.isInstalled(context, SUPERUSER_PACKAGE);
    }

    /** Package of the superuser app, to open or to download. */
    public static String getSuperuserPackage(Context context) {
        return SUPERUSER_PACKAGE;
    }

    /** Opens the super mode screen, which guides the user through getting root. */
    public static void showGuide(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "ellanix.SuperModeActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
