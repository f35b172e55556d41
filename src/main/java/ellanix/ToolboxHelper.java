package ellanix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Switches of the home-screen message badge: the server's switch for it ("msg_notify_switch" of
 * the switch config, on by default), the user's setting (on by default), and when the user last
 * opened the speed-up screen the badge points to.
 */
public class ToolboxHelper {
    private static final String PREFS = "toolbox_prefs";
    private static final long DAY = 86400000L;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores the server's switch.
     */
    public static void setMsgNotifySwitch(Context context, boolean on) {
        prefs(context).edit().putBoolean("msg_notify_switch", on).apply();
    }

    /**
     * The server's switch.
     */
    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean("msg_notify_switch", true);
    }

    public static boolean isSupported(Context context) {
        return isEnabled(context);
    }

    /**
     * The user's setting.
     */
    public static boolean isSmsNotifyEnabled(Context context) {
        return prefs(context).getBoolean("sms_notify", true);
    }

    public static void setSmsNotifyEnabled(Context context, boolean on) {
        prefs(context).edit().putBoolean("sms_notify", on).apply();
    }

    public static boolean isEntryShown(Context context) {
        return isSmsNotifyEnabled(context);
    }

    public static boolean isReady(Context context) {
        return isSmsNotifyEnabled(context);
    }

    public static void setLastEnterTime(Context context, long time) {
        prefs(context).edit().putLong("last_enter_time", time).apply();
    }

    /**
     * True when the user opened the screen within the last day.
     */
    public static boolean isEntryVisited(Context context) {
        long last = prefs(context).getLong("last_enter_time", 0L);
        return last > 0 && System.currentTimeMillis() - last < DAY;
    }
}
