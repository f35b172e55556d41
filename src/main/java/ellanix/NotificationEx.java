package ellanix;

import android.app.Notification;

/**
 * A notification already built by its caller, with the id it is posted under.
 */
public class NotificationEx {
    public int notificationId;
    public Notification notification;
}
