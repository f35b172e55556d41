package ellanix;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;

/**
 * The numbers the call popups were shown for, and the last blocked call.
 */
public class CallRecordStore {
    private static CallRecordStore instance;
    private final Context context;

    private CallRecordStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CallRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new CallRecordStore(context);
        }
        return instance;
    }

    public void markShown(String number) {
        context.getSharedPreferences("call_records", Context.MODE_PRIVATE).edit()
                .putString("last_shown", number).putLong("last_shown_time", System.currentTimeMillis()).apply();
    }

    /** The number of the newest blocked call, or null. */
    public String getLastBlockedNumber() {
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "spamcall"),
                new String[] {"number"}, null, null, "date DESC");
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
