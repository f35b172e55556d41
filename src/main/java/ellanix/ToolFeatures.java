package ellanix;

import android.os.Build;

/**
 * Whether the home tools can work on this system: notification management opens the system's
 * per-app notification settings, which Android has since 5.0.
 */
public class ToolFeatures {

    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
