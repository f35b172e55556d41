/*
 * Builds the status-bar notification from one shared NotificationState and a cached notifier, both
 * held in static fields. Each build call first refreshes the state through StatusBarHelper and the
 * message count. It then creates a new notifier only when none exists or the existing one holds a
 * different state object. The promo notifier is chosen where StatusBarHelper reports support;
 * otherwise the choice depends on API level.
 */
package ellanix;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

public class NotificationFactory {
    private static final String TAG = "NotificationFactory";
    private static boolean debug = false;
    private static AbstractStatusBarNotifier builder;
    private static NotificationState state;

    public static Notification build(Context context, boolean force, int level, int batterPercent,
            int messageCount) {
        if (debug) {
            Logger4.log(TAG, "batterPercent:" + batterPercent);
        }
        // Passing force drops both cached objects, so ensureState makes a fresh state and a new
        // notifier is created below.
        if (force) {
            builder = null;
            state = null;
        }

        ensureState();

        StatusBarHelper.fillIconAndAction(context, state, level, batterPercent);

        state.messageCount = messageCount;

        StatusBarHelper.fillScanState(context, state);
        StatusBarHelper.fillHealthScore(state);
        StatusBarHelper.fillCleanState(context, state);

        StatusBarHelper.fillStorageInfo(context, state);

        if (debug) {
            Logger4.log(TAG, "state: " + state + ", content——" + state.describe());
        }

        // The same state object is reused across calls, so after the first build the notifier is
        // kept until force or reset clears it.
        if (builder == null || state != builder.getStatusBarInfo()) {
            if (StatusBarHelper.isSupported(context)) {
                builder = new PromoNotification(context, state);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    builder = new HoneycombNotificationBuilder(context, state);
                } else {
                    builder = new LegacyNotificationBuilder(context, state);
                }
            }
        }

        return builder.buildNotification();
    }

    public static void reset() {
        state = null;
        builder = null;
    }

    public static void ensureState() {
        if (state == null) {
            state = new NotificationState();
        }
    }
}
