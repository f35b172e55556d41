package ellanix;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own version.
 */
public class VersionHelper {

    /** The installed app's version name, or defaultValue when it can't be read. */
    public static String getVersionName(Context context, String defaultValue) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : defaultValue;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}
