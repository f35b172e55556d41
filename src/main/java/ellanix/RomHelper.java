package ellanix;

import android.os.Build;

/**
 * ROM traits. Some vendor ROMs gate traffic reading behind a per-app "usage access" switch in
 * their Settings (the AppsCheck screens that NetFlowUtils opens).
 */
public class RomHelper {

    public static boolean needsAccessCheck() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
