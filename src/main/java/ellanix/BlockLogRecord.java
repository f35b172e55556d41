package ellanix;

import android.database.Cursor;

/**
 * One row of the blocked-call log (blocklogs: _id, number, date, type, read).
 */
public class BlockLogRecord {
    public long id;
    public String number;
    public long date;
    public int type;

    public static BlockLogRecord create(Cursor cursor) {
        BlockLogRecord record = new BlockLogRecord();
        record.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        record.number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
        record.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
        record.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        return record;
    }
}
