/*
 * Static entry points for notifications. buildNotificationInfo fills a NotificationInfo with six
 * core fields. The showNotification overloads build one, optionally set number and priority, and
 * hand it to PluginInitializer.showNotification. cancelNotification removes a posted notification
 * by id through the system NotificationManager. Fields not set here keep the defaults declared in
 * NotificationInfo.
 */
package ellanix;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationHelper3 {

    /**
     * The id must match the one used when the notification was posted; cancelling an id with
     * nothing showing has no effect.
     */
    public static void cancelNotification(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    /**
     *
     * Just construct a NotificationInfo without post it;
     *
     */
    public static NotificationInfo buildNotificationInfo(int notificationId, CharSequence ticker, CharSequence title, CharSequence message, PendingIntent contentIntent, int smallIconId) {
        // Only these six fields are set; priority, number and the rest keep NotificationInfo's
        // field defaults, for example priority 16 and number 0.
        NotificationInfo notificationInfo = new NotificationInfo();
        notificationInfo.notificationId = notificationId;
        notificationInfo.ticker = ticker;
        notificationInfo.title = title;
        notificationInfo.message = message;
        notificationInfo.contentIntent = contentIntent;
        notificationInfo.smallIconId = smallIconId;

        return notificationInfo;
    }

    /**
     *
     * Just post a NotificationInfo;
     *
     */
    public static void showNotification(Context context, NotificationInfo notificationInfo) {
        // Posts a NotificationInfo that is already built, so callers can set any other field
        // between buildNotificationInfo and this call.
        PluginInitializer.showNotification(context, notificationInfo);
    }

    /**
     *
     * Just construct a NotificationInfo and post it;
     *
     */
    public static void showNotification(Context context, int notificationId, CharSequence ticker, CharSequence title, CharSequence message, PendingIntent contentIntent, int smallIconId) {
        PluginInitializer.showNotification(context, buildNotificationInfo(notificationId, ticker, title, message, contentIntent, smallIconId));
    }

    /**
     *
     * Just construct a NotificationInfo with number and post it;
     *
     */
    public static void showNotification(Context context, int notificationId, int number, CharSequence ticker, CharSequence title, CharSequence message, PendingIntent contentIntent, int smallIconId) {
        // number is set after building, so it replaces the default of 0.
        NotificationInfo notificationInfo = buildNotificationInfo(notificationId, ticker, title, message, contentIntent, smallIconId);
        notificationInfo.number = number;

        PluginInitializer.showNotification(context, notificationInfo);
    }

    /**
     *
     * Just construct a NotificationInfo with priority and post it;
     *
     */
    public static void showNotification(Context context, int notificationId, CharSequence ticker, CharSequence title, CharSequence message, PendingIntent contentIntent, int smallIconId, int priority) {
        NotificationInfo notificationInfo = buildNotificationInfo(notificationId, ticker, title, message, contentIntent, smallIconId);
        // Replaces the default priority of 16 that buildNotificationInfo leaves in place.
        notificationInfo.priority = priority;

        PluginInitializer.showNotification(context, notificationInfo);
    }

    /**
     *
     * Just construct a NotificationInfo with number and priority and post it;
     *
     */
    public static void showNotification(Context context, int notificationId, int number, CharSequence ticker, CharSequence title, CharSequence message, PendingIntent contentIntent, int smallIconId, int priority) {
        NotificationInfo notificationInfo = buildNotificationInfo(notificationId, ticker, title, message, contentIntent, smallIconId);
        notificationInfo.number = number;
        notificationInfo.priority = priority;

        PluginInitializer.showNotification(context, notificationInfo);
    }

    /**
     * Takes a NotificationEx rather than a NotificationInfo and passes it straight to
     * PluginInitializer.postNotification; no context is needed.
     */
    public static void postNotification(NotificationEx notificationEx) {
        PluginInitializer.postNotification(notificationEx);
    }

}
