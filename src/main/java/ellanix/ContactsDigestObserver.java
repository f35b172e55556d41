package ellanix;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

/**
 * Keeps a digest (the row count) of the contacts; when it differs from the last one, the spam lists reload.
 * The other digest observers share digestChanged.
 */
public class ContactsDigestObserver extends ContentObserver {
    private static final String PREFS = "antispam_digest";
    final Context context;

    public ContactsDigestObserver(Handler handler, Context context) {
        super(handler);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onChange(boolean selfChange) {
        reloadIfChanged(context, ContactsUri.CONTENT_URI);
    }

    static void reloadIfChanged(Context context, Uri uri) {
        if (digestChanged(context, uri)) {
            BroadcastHelper.sendInternalBroadcast(context, new Intent("com.daldato.optimizer.action.ANTISPAM_EVENT"));
        }
    }

    /** Stores the current digest of the URI's rows; true when it differs from the stored one. */
    static boolean digestChanged(Context context, Uri uri) {
        int count = -1;
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        } catch (RuntimeException e) {
            // no permission or no such store: the digest stays unknown (-1)
        }
        String key = uri.toString();
        int last = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, -1);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, count).apply();
        return last != count;
    }
}
