package ellanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Per-app day rows (uid, name, bytes used, bytes before and after saving) in the shared database.
 */
public class TrafficStorage {

    private final Context context;
    private final SQLiteDatabase db;

    public TrafficStorage(Context context, SQLiteDatabase database) {
        this.context = context;
        this.db = database;
        db.execSQL("CREATE TABLE IF NOT EXISTS app_traffic (date INTEGER, uid INTEGER, name TEXT, total INTEGER DEFAULT 0,"
                + " before_bytes INTEGER DEFAULT 0, after_bytes INTEGER DEFAULT 0, PRIMARY KEY (date, uid))");
    }

    /** Stores the item's non-idle total for day; false when the write fails. */
    public boolean saveItem(AppTrafficItem item, long day) {
        long total = Math.max(0L, item.totalData.bytesReceived + item.totalData.bytesSent - item.idleTotal);
        ContentValues cv = new ContentValues();
        cv.put("total", total);
        cv.put("name", item.packageName);
        return upsert(item.uid, day, cv);
    }

    /** Stores the item's bytes before and after saving for day. */
    public void saveItemForDay(AppTrafficItem item, long day) {
        ContentValues cv = new ContentValues();
        cv.put("name", item.packageName);
        cv.put("before_bytes", item.bytesBefore);
        cv.put("after_bytes", item.bytesAfter);
        upsert(item.uid, day, cv);
    }

    private boolean upsert(int uid, long day, ContentValues cv) {
        String[] args = {String.valueOf(day), String.valueOf(uid)};
        if (db.update("app_traffic", cv, "date = ? AND uid = ?", args) > 0) {
            return true;
        }
        cv.put("date", day);
        cv.put("uid", uid);
        return db.insert("app_traffic", null, cv) != -1L;
    }

    /** A new day starts with no rows: rows of that day or later (left by a clock set back) go. */
    public void saveDay(long day) {
        db.delete("app_traffic", "date >= ?", new String[]{String.valueOf(day)});
    }

    public void removeItem(int uid) {
        db.delete("app_traffic", "uid = ?", new String[]{String.valueOf(uid)});
    }

    public void updateItemName(int uid, String name) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        db.update("app_traffic", cv, "uid = ?", new String[]{String.valueOf(uid)});
    }

    /** Sums of all stored days, one BytesSnapshot per uid. */
    public void loadSnapshots(SparseArray snapshots) {
        read(db.rawQuery("SELECT uid, MAX(name), SUM(total), SUM(before_bytes), SUM(after_bytes) FROM app_traffic GROUP BY uid", null),
                snapshots, null);
    }

    public void loadItemsForDay(ArrayList list, long day) {
        read(db.rawQuery("SELECT uid, name, total, before_bytes, after_bytes FROM app_traffic WHERE date = ?",
                new String[]{String.valueOf(day)}), null, list);
    }

    public void loadItemsForUid(int uid, ArrayList list) {
        read(db.rawQuery("SELECT uid, name, total, before_bytes, after_bytes, date FROM app_traffic WHERE uid = ? ORDER BY date",
                new String[]{String.valueOf(uid)}), null, list);
    }

    private static void read(Cursor c, SparseArray snapshots, ArrayList list) {
        try {
            while (c.moveToNext()) {
                BytesSnapshot s = new BytesSnapshot();
                s.uid = c.getInt(0);
                s.packageName = c.getString(1);
                s.total = c.getLong(2);
                s.bytesBefore = c.getLong(3);
                s.bytesAfter = c.getLong(4);
                if (c.getColumnCount() > 5) {
                    s.time = c.getLong(5);
                }
                if (snapshots != null) {
                    snapshots.put(s.uid, s);
                } else {
                    list.add(s);
                }
            }
        } finally {
            c.close();
        }
    }
}
