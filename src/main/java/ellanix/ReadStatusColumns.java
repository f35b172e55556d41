/*
 * Holds the content URI for read-status rows, made by appending "readstatus" to
 * SafeInboxProvider's base URI.
 */
package ellanix;

import android.net.Uri;
import android.provider.BaseColumns;

import com.daldato.optimizer.module.mms.database.SafeInboxProvider;

/**
 * 已读状态
 */
public final class ReadStatusColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(SafeInboxProvider.contentUri,
            "readstatus");
}
