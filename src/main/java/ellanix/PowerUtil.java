package ellanix;

import android.os.PowerManager;

public class PowerUtil {

    /** Whether the screen is on; true when there is no power service to ask. */
    public static boolean isScreenOn(PowerManager pm) {
        return pm == null || pm.isInteractive();
    }
}
