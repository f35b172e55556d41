package ellanix;

/**
 * Whether the SMS guard (the app's own inbox) can work here: the device must handle SMS.
 */
public class MmsSupport {

    public static boolean isSupported() {
        return PhoneUtils.isTelephonyAvailable();
    }
}
