package ellanix;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the anti-spam engine handed out by LabelManager: the stored spam SMS ("spamsms").
 * Messages the engine labelled from a source ("cheat", "pseudobase") are kept apart by tag.
 */
public class SpamDatabase {
    private static final Uri SPAM_SMS = SmsInfoResolver.BLOCKED_SMS;
    private static final String[] COLUMNS = {"_id", "number", "body", "date", "type", "tag", "categoryId", "read"};

    private final Context context;

    public SpamDatabase(Context context) {
        this.context = context;
    }

    /** The messages without a source tag, newest first. */
    public List<SpamSmsRecord> getAll() {
        return query("categoryId IS NULL", null);
    }

    public List<SpamSmsRecord> getByTag(String tag) {
        return query("categoryId = ?", new String[] {tag});
    }

    public void clearAll() {
        context.getContentResolver().delete(SPAM_SMS, "categoryId IS NULL", null);
    }

    public void clearByTag(String tag) {
        context.getContentResolver().delete(SPAM_SMS, "categoryId = ?", new String[] {tag});
    }

    /** Whether the message was there and is removed. */
    public boolean delete(int id) {
        return context.getContentResolver().delete(ContentUris.withAppendedId(SPAM_SMS, id), null, null) > 0;
    }

    /** All stored messages, tagged or not. */
    public int getCount() {
        Cursor cursor = context.getContentResolver().query(SPAM_SMS, new String[] {"_id"}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    private List<SpamSmsRecord> query(String selection, String[] args) {
        List<SpamSmsRecord> list = new ArrayList<SpamSmsRecord>();
        Cursor cursor = context.getContentResolver().query(SPAM_SMS, COLUMNS, selection, args, "date DESC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                SpamSmsRecord record = new SpamSmsRecord();
                record.id = cursor.getInt(0);
                record.number = cursor.getString(1);
                record.body = cursor.getString(2);
                record.time = cursor.getLong(3);
                record.type = cursor.getInt(4);
                record.category = cursor.getInt(5);
                record.sourceTag = cursor.getString(6);
                record.flagged = cursor.getInt(7) == 0;
                list.add(record);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
