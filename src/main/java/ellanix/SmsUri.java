package ellanix;

import android.net.Uri;
import android.provider.Telephony;

/**
 * The system SMS store (content://sms), watched for new messages.
 */
public final class SmsUri {
    public static final Uri CONTENT_URI = Telephony.Sms.CONTENT_URI;

    private SmsUri() {
    }
}
