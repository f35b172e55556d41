package ellanix;

import android.net.Uri;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;

/**
 * The black and white number lists of the anti-spam store, watched for changes.
 */
public final class NumberUri {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "blacklist");

    private NumberUri() {
    }
}
