package ellanix;

import android.database.Cursor;

/**
 * One row of the stranger call logs (stranger_call_logs: _id, number, date, type: 1 in, 2 out, 3 missed).
 */
public class StrangerLogRecord {
    public long id;
    public String number;
    public long date;
    public int type;

    public static StrangerLogRecord create(Cursor cursor) {
        StrangerLogRecord record = new StrangerLogRecord();
        record.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        record.number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
        record.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
        record.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        return record;
    }
}
