package ellanix;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;

/**
 * Labels of phone numbers: the user's marks ("labeldata": number, label, type, count, date) and
 * the labels the label server gave ("servicenumber": number, label).
 */
public class PhoneLabelManager {
    static final Uri USER_LABELS = Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "labeldata");
    static final Uri SERVER_LABELS = Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "servicenumber");
    /** Type of a number marked as spam (reported or blocked by the user). */
    static final int TYPE_SPAM = 3;

    private final ContentResolver resolver;

    public PhoneLabelManager(Context context) {
        resolver = context.getContentResolver();
    }

    private String queryString(Uri uri, String column, String selection, String[] args) {
        Cursor cursor = resolver.query(uri, new String[] {column}, selection, args, "_id DESC");
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The user's label of the number, else the server's, else null. */
    public String getLabel(String number) {
        String[] args = {DeviceUtil.normalizePhoneNumber(number)};
        String label = queryString(USER_LABELS, "label", "number = ?", args);
        if (label == null) {
            label = queryString(SERVER_LABELS, "label", "number = ?", args);
        }
        return label;
    }

    /** Whether the user marked the number as spam, or the label server labelled it. */
    public boolean isSpamNumber(String number) {
        String normalized = DeviceUtil.normalizePhoneNumber(number);
        return queryString(USER_LABELS, "_id", "number = ? AND type = ?",
                new String[] {normalized, String.valueOf(TYPE_SPAM)}) != null
                || queryString(SERVER_LABELS, "_id", "number = ?", new String[] {normalized}) != null;
    }

    /** Stores the user's label of the number, replacing an earlier one. */
    public void markNumber(String number, String label, int type) {
        String normalized = DeviceUtil.normalizePhoneNumber(number);
        resolver.delete(USER_LABELS, "number = ?", new String[] {normalized});
        ContentValues values = new ContentValues();
        values.put("number", normalized);
        values.put("label", label);
        values.put("type", type);
        values.put("date", System.currentTimeMillis());
        resolver.insert(USER_LABELS, values);
    }
}
