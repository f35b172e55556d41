package ellanix;

/**
 * A notification handed to ToastManager. ToastManager sets shown once it has posted it, so the
 * caller can tell whether the user saw it.
 */
public class NotificationWrapper {
    public final NotificationInfo info;
    public boolean shown;

    public NotificationWrapper(NotificationInfo info) {
        this.info = info;
    }
}
