/*
 * Holds the content URI for risky-URL message rows, made by appending "riskurl" to
 * SafeInboxProvider's base URI.
 */
package ellanix;

import android.net.Uri;
import android.provider.BaseColumns;

import com.daldato.optimizer.module.mms.database.SafeInboxProvider;

/**
 * 危险URL短信
 */
public final class RiskUrlColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(SafeInboxProvider.contentUri,
            "riskurl");
}
