/*
 * Holds the content URI for message classification rows, made by appending "smsclassify" to
 * SafeInboxProvider's base URI.
 */
package ellanix;

import android.net.Uri;
import android.provider.BaseColumns;

import com.daldato.optimizer.module.mms.database.SafeInboxProvider;

/**
 * 短信分类
 */
public final class SmsClassifyColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(SafeInboxProvider.contentUri,
            "smsclassify");
}
