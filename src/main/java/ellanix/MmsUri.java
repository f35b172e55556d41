package ellanix;

import android.net.Uri;
import android.provider.Telephony;

/**
 * The MMS store, watched for changes.
 */
public final class MmsUri {
    public static final Uri CONTENT_URI = Telephony.Mms.CONTENT_URI;

    private MmsUri() {
    }
}
