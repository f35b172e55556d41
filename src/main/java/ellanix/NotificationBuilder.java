/*
 * Fills the given notification with title, text and tap intent through setLatestEventInfo, and
 * sets bit 128 in its flags when the args flag is positive. The builder callback is not read.
 */
package ellanix;

import android.app.Notification;

class NotificationBuilder implements NotificationFactory {
    NotificationBuilder() {
    }

    @Override
    @SuppressWarnings("deprecation")
	public Notification build(NotificationArgs notificationArgs, NotificationBuilderCallback notificationBuilderCallback) {
        Notification notification = notificationArgs.notification;
        notification.setLatestEventInfo(notificationArgs.context, notificationArgs.title, notificationArgs.text,
                notificationArgs.pendingIntent);
        if (notificationArgs.flag > 0) {
            notification.flags |= 128;
        }
        return notification;
    }
}
