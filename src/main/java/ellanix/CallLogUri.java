package ellanix;

import android.net.Uri;
import android.provider.CallLog;

/**
 * The system call log, watched for changes.
 */
public final class CallLogUri {
    public static final Uri CONTENT_URI = CallLog.Calls.CONTENT_URI;

    private CallLogUri() {
    }
}
