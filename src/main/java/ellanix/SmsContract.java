package ellanix;

import android.net.Uri;
import android.provider.Telephony;

/**
 * The system SMS store (content://sms): every message, with type 1 for received ones.
 */
public final class SmsContract {
    public static final Uri CONTENT_URI = Telephony.Sms.CONTENT_URI;

    public static final Uri uri = CONTENT_URI;

    private SmsContract() {
    }
}
