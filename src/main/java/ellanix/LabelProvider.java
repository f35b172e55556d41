package ellanix;

import android.database.Cursor;
import android.net.Uri;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;

import android.content.Context;

/**
 * Part of the anti-spam engine handed out by LabelManager: the blocked calls (count, unread ones, listeners).
 */
public class LabelProvider {
    static final Uri BLOCKED_CALLS = Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "spamcall");

    private final Context context;
    private CallInterceptCallback callback;
    private int unreadCount;

    public LabelProvider(Context context) {
        this.context = context;
    }

    /** The listener that hears every call the engine sees; one at a time. */
    public synchronized void register(CallInterceptCallback callback) {
        this.callback = callback;
    }

    public synchronized void unregister(CallInterceptCallback callback) {
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    public synchronized CallInterceptCallback getCallback() {
        return callback;
    }

    /** Recounts the unread blocked calls. */
    public void load() {
        unreadCount = countUnread(context, BLOCKED_CALLS);
    }

    /** The unread blocked calls, counted now. */
    public int getCount() {
        load();
        return unreadCount;
    }

    static int countUnread(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[] {"_id"}, "read = ?",
                new String[] {"0"}, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
