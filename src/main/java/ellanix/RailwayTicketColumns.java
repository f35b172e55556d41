/*
 * Holds the content URI for railway ticket rows, made by appending "railwayticket" to
 * SafeInboxProvider's base URI.
 */
package ellanix;

import android.net.Uri;
import android.provider.BaseColumns;

import com.daldato.optimizer.module.mms.database.SafeInboxProvider;

/** 车票信息列 */
public final class RailwayTicketColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(SafeInboxProvider.contentUri,
            "railwayticket");
}
