package ellanix;

import android.app.Notification;
import android.os.Parcel;

/**
 * A notification already built by its caller, with the id it is posted under.
 */
public class NotificationEx {
    public int notificationId;
    public Notification notification;

    public NotificationEx() {
    }

    /** Reads the id and then the notification, as a plugin writes them for the host. */
    public NotificationEx(Parcel p) {
        notificationId = p.readInt();
        if (p.readInt() != 0) {
            notification = Notification.CREATOR.createFromParcel(p);
        }
    }
}
