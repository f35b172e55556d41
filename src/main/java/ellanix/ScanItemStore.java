package ellanix;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored scan results (database scan_items.db), one row per package name (package entries) or
 * path (file entries). A hidden row was removed by the user or with its app and is not loaded.
 */
public class ScanItemStore extends SQLiteOpenHelper {
    private static final String TABLE = "items";
    /** Changes of the stored results are announced on this URI (the client's cache reloads). */
    public static final Uri CONTENT_URI = Uri.parse("content://com.baidu.mobilesecurity.intl.module.antivirus.provider/cache");
    private static ScanItemStore instance;

    private ScanItemStore(Context context) {
        super(context, "scan_items.db", null, 1);
    }

    private static synchronized SQLiteDatabase db(Context context) {
        if (instance == null) {
            instance = new ScanItemStore(context.getApplicationContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (is_package INTEGER, item_key TEXT, package_name TEXT, path TEXT,"
                + " label TEXT, version TEXT, type INTEGER, risk_type INTEGER, sample_id TEXT, scan_info TEXT,"
                + " size INTEGER, last_time INTEGER, ignored INTEGER DEFAULT 0, hidden INTEGER DEFAULT 0,"
                + " PRIMARY KEY (is_package, item_key))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static List loadItems(Context context) {
        List list = new ArrayList();
        Cursor c = db(context).query(TABLE, null, "hidden = 0", null, null, null, "last_time DESC");
        try {
            while (c.moveToNext()) {
                PackageEntry item = new PackageEntry();
                item.isPackage = c.getInt(c.getColumnIndex("is_package")) == 1;
                item.packageName = c.getString(c.getColumnIndex("package_name"));
                item.path = c.getString(c.getColumnIndex("path"));
                item.label = c.getString(c.getColumnIndex("label"));
                item.version = c.getString(c.getColumnIndex("version"));
                item.type = c.getInt(c.getColumnIndex("type"));
                item.riskType = c.getInt(c.getColumnIndex("risk_type"));
                item.sampleId = c.getString(c.getColumnIndex("sample_id"));
                item.scanInfo = c.getString(c.getColumnIndex("scan_info"));
                item.size = c.getLong(c.getColumnIndex("size"));
                item.lastTime = c.getLong(c.getColumnIndex("last_time"));
                item.setIgnored(c.getInt(c.getColumnIndex("ignored")) == 1);
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Replaces every shown row by the given items. */
    public static void saveItems(Context context, List items) {
        SQLiteDatabase db = db(context);
        db.beginTransaction();
        try {
            db.delete(TABLE, "hidden = 0", null);
            for (int i = 0; i < items.size(); i++) {
                saveItem(context, (PackageEntry) items.get(i));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChanged(context);
    }

    /** Writes the item over its row, shown again. */
    public static void saveItem(Context context, PackageEntry item) {
        ContentValues values = new ContentValues();
        values.put("is_package", item.isPackage ? 1 : 0);
        values.put("item_key", item.isPackage ? item.packageName : item.path);
        values.put("package_name", item.packageName);
        values.put("path", item.path);
        values.put("label", item.label);
        values.put("version", item.version);
        values.put("type", item.type);
        values.put("risk_type", item.riskType);
        values.put("sample_id", item.sampleId);
        values.put("scan_info", item.scanInfo);
        values.put("size", item.size);
        values.put("last_time", item.lastTime);
        values.put("ignored", item.isLocked() ? 1 : 0);
        values.put("hidden", 0);
        db(context).insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        notifyChanged(context);
    }

    /**
     * The installed app's label, or null when it is not installed. kind 1 asks for a network-use
     * result (type 4), 0 for a scan result; both show the app's label.
     */
    public static String getAppLabel(Context context, String packageName, int kind) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static void setItemVisible(Context context, String packageName, boolean visible) {
        setHidden(context, 1, packageName, !visible);
    }

    public static void setItemHidden(Context context, String path, boolean hidden) {
        setHidden(context, 0, path, hidden);
    }

    private static void setHidden(Context context, int isPackage, String key, boolean hidden) {
        ContentValues values = new ContentValues();
        values.put("hidden", hidden ? 1 : 0);
        db(context).update(TABLE, values, "is_package = ? AND item_key = ?",
                new String[] { String.valueOf(isPackage), key });
        notifyChanged(context);
    }

    /** kind 1 flags the package's network-use result (type 4), 0 its other results. */
    public static void updateItemFlag(Context context, String packageName, boolean ignored, int kind) {
        ContentValues values = new ContentValues();
        values.put("ignored", ignored ? 1 : 0);
        db(context).update(TABLE, values, "item_key = ? AND " + (kind == 1 ? "type = 4" : "type != 4"),
                new String[] { packageName });
        notifyChanged(context);
    }

    /** The stored details of the package's result: kind 1 its network-use result (type 4), 0 another. */
    public static String getDetail(Context context, String packageName, int kind) {
        Cursor c = db(context).query(TABLE, new String[] { "scan_info" }, "package_name = ? AND "
                + (kind == 1 ? "type = 4" : "type != 4"), new String[] { packageName }, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public static void deleteByPackage(Context context, String packageName) {
        db(context).delete(TABLE, "package_name = ?", new String[] { packageName });
        notifyChanged(context);
    }

    private static void notifyChanged(Context context) {
        context.getContentResolver().notifyChange(CONTENT_URI, null);
    }
}
