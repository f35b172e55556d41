/*
 * Holds the content URI for pinned message rows, made by appending "top" to SafeInboxProvider's
 * base URI.
 */
package ellanix;

import android.net.Uri;
import android.provider.BaseColumns;

import com.daldato.optimizer.module.mms.database.SafeInboxProvider;

/**
 * 置顶短信
 */
public final class TopColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(SafeInboxProvider.contentUri, "top");
}
