package ellanix;

import android.app.Activity;

/**
 * Runs an action on a scanned package for a screen: action 9 uninstalls it (silently when asked
 * and possible).
 */
public class PackageActionHelper {
    public static final int ACTION_UNINSTALL = 9;

    public static void run(Activity activity, String source, int action, PackageEntry pkg, boolean silent,
            PackageActionCallback callback) {
        if (callback != null) {
            callback.onStart(pkg);
        }
        if (action == ACTION_UNINSTALL && pkg != null && pkg.packageName != null) {
            StatsReporter.getInstance(activity).reportEvent("ps", source, 1);
            ApkInstaller.uninstall(activity, pkg.packageName, silent);
        }
        if (callback != null) {
            callback.onFinish(pkg);
        }
    }
}
