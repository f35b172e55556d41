package ellanix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Posts the app's notifications through NotificationManager. A NotificationInfo is built with
 * buildNotificationInfo, adjusted by the caller and posted with postNotification.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "default";

    /**
     * Only the given fields are set; the rest keep NotificationInfo's defaults.
     */
    public static NotificationInfo buildNotificationInfo(int notificationId, CharSequence ticker,
            CharSequence title, CharSequence message, PendingIntent contentIntent, int smallIconId) {
        NotificationInfo info = new NotificationInfo();
        info.notificationId = notificationId;
        info.ticker = ticker;
        info.title = title;
        info.message = message;
        info.contentIntent = contentIntent;
        info.smallIconId = smallIconId;
        return info;
    }

    public static void showNotification(Context context, int notificationId, CharSequence ticker,
            CharSequence title, CharSequence message, PendingIntent contentIntent, int smallIconId) {
        postNotification(context, buildNotificationInfo(notificationId, ticker, title, message,
                contentIntent, smallIconId));
    }

    /**
     * Shows message with the icon iconRes; tapping it opens the activity named className. Each
     * activity has one such notification, so showing it again replaces the earlier one.
     */
    public static void showNotification(Context context, String message, int iconRes, String className) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = className.hashCode();
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationInfo info = buildNotificationInfo(id, message, message, null, contentIntent, iconRes);
        info.autoCancel = true;
        postNotification(context, info);
    }

    /**
     * Posts info under its notificationId, replacing a notification posted with the same id. The
     * small icon is smallIconId when that names a drawable, else the app's icon.
     */
    public static void postNotification(Context context, NotificationInfo info) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()),
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(isDrawable(context, info.smallIconId) ? info.smallIconId
                        : context.getApplicationInfo().icon)
                .setTicker(info.ticker)
                .setContentTitle(info.title)
                .setContentText(info.message)
                .setSubText(info.subText)
                .setContentIntent(info.contentIntent)
                .setNumber(info.number)
                .setAutoCancel(info.autoCancel)
                .setOngoing(info.ongoing)
                .setOnlyAlertOnce(info.alertOnce)
                .setShowWhen(info.showWhen)
                .setColor(info.color);
        if (info.whenTime > 0) {
            builder.setWhen(info.whenTime);
        }
        if (info.priority >= Notification.PRIORITY_MIN && info.priority <= Notification.PRIORITY_MAX) {
            builder.setPriority(info.priority);
        }
        if (info.visibility >= Notification.VISIBILITY_SECRET && info.visibility <= Notification.VISIBILITY_PUBLIC) {
            builder.setVisibility(info.visibility);
        }
        if (info.progress > 0) {
            builder.setProgress(100, info.progress, false);
        }
        if (info.style == 1) {
            builder.setStyle(new Notification.BigTextStyle().bigText(info.message));
        }
        if (info.buttonText != null) {
            builder.addAction(new Notification.Action.Builder(null, info.buttonText, info.contentIntent).build());
        }
        if (info.bitmaps != null && !info.bitmaps.isEmpty()) {
            builder.setLargeIcon((Bitmap) info.bitmaps.get(0));
        }
        if (!info.silent) {
            builder.setDefaults(info.vibrate ? info.defaults | Notification.DEFAULT_VIBRATE : info.defaults);
            if (info.sound != null) {
                builder.setSound(info.sound);
            }
            if (info.vibratePattern != null) {
                builder.setVibrate(info.vibratePattern);
            }
            if (info.ledOnMs > 0) {
                builder.setLights(info.ledColor, info.ledOnMs, info.ledOnMs);
            }
        }
        manager.notify(info.notificationId, builder.build());
    }

    private static boolean isDrawable(Context context, int resId) {
        if (resId == 0) {
            return false;
        }
        try {
            return "drawable".equals(context.getResources().getResourceTypeName(resId));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }
}
