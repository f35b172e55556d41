package ellanix;

/**
 * Keys of the ordered broadcast that asks InterceptSmsReceiver whether to block an SMS.
 */
public class AntiSpamExtras {
    /** The SmsInfo being decided. */
    public static final String SMS_INFO = "extra.antispam.sms_info";
    /** The verdict in the result extras. */
    public static final String INTERCEPTED_KEY = "extra.antispam.intercepted";
    /** The result data that marks the decision as made. */
    public static final String RESULT_DATA = "antispam.decided";
}
