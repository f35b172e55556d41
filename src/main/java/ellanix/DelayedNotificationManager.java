package ellanix;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifications held back until the NOTIFICATION_DELAYED alarm: add keeps one, showPending posts
 * all kept ones and forgets them.
 */
public class DelayedNotificationManager {
    private static DelayedNotificationManager instance;

    private final Context context;
    private final List<NotificationWrapper> pending = new ArrayList<NotificationWrapper>();

    private DelayedNotificationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DelayedNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new DelayedNotificationManager(context);
        }
        return instance;
    }

    public synchronized void add(NotificationWrapper wrapper) {
        pending.add(wrapper);
    }

    public void showPending() {
        List<NotificationWrapper> list;
        synchronized (this) {
            list = new ArrayList<NotificationWrapper>(pending);
            pending.clear();
        }
        for (NotificationWrapper wrapper : list) {
            ToastManager.show(context, wrapper);
        }
    }
}
