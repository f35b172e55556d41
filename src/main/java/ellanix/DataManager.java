package ellanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment-protection data: the protection switch, the amount protection has saved, the log of
 * protected payments (paylog: address, time as ms text, status) and the watched entries (entry:
 * type, key, value; the key of an app's entries is its package name). Kept in pay_security.db and
 * the "pay_security" preferences.
 */
public class DataManager extends SQLiteOpenHelper {
    private static DataManager instance;

    private final Context context;

    private DataManager(Context context) {
        super(context, "pay_security.db", null, 1);
        this.context = context;
    }

    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE paylog (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, time TEXT, status INTEGER)");
        db.execSQL("CREATE TABLE entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, key TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("pay_security", Context.MODE_PRIVATE);
    }

    public boolean isProtectionOn() {
        return prefs().getBoolean("protection_on", false);
    }

    /**
     * The amount protection has saved the user, 0 before any.
     */
    public long getSavedAmount() {
        return prefs().getLong("saved_amount", 0L);
    }

    /**
     * The protected-payment log, newest first, as PayLogRecord items.
     */
    public List getLogs() {
        List logs = new ArrayList();
        Cursor cursor = getReadableDatabase().query("paylog", new String[] {"address", "time", "status"},
                null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                PayLogRecord log = new PayLogRecord();
                log.address = cursor.getString(0);
                log.time = cursor.getString(1);
                log.status = cursor.getInt(2);
                logs.add(log);
            }
        } finally {
            cursor.close();
        }
        return logs;
    }

    /**
     * The key of the stored entry of this type, key and value, or null when there is none.
     */
    public Object find(int type, Object key, Object value) {
        Cursor cursor = getReadableDatabase().query("entry", new String[] {"key"},
                "type = ? AND key = ? AND value = ?",
                new String[] {String.valueOf(type), String.valueOf(key), String.valueOf(value)},
                null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Drops every entry of a removed app.
     */
    public void removePackage(String packageName) {
        getWritableDatabase().delete("entry", "key = ?", new String[] {packageName});
    }
}
