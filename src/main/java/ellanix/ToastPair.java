package ellanix;

/**
 * A notification together with the toast that announces it. ToastManager sets shown once it has
 * shown them.
 */
public class ToastPair extends NotificationWrapper {
    public final ToastItem toast;

    public ToastPair(NotificationInfo info, ToastItem toast) {
        super(info);
        this.toast = toast;
    }
}
