package ellanix;

import android.net.Uri;
import android.provider.Telephony;

/**
 * The SMS inbox, watched for new messages.
 */
public final class SmsInboxUri {
    public static final Uri CONTENT_URI = Telephony.Sms.Inbox.CONTENT_URI;

    private SmsInboxUri() {
    }
}
