package ellanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * One table of the accelerate provider's database ("acc.db"), keyed by package name.
 */
public abstract class AccHandler {
    private final SQLiteOpenHelper helper;
    private final String table;

    protected AccHandler(Context context, String table) {
        this.table = table;
        this.helper = new SQLiteOpenHelper(context.getApplicationContext(), "acc.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE appexit (pkg TEXT PRIMARY KEY, state INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE gameacc (pkg TEXT PRIMARY KEY, state INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE preventwake (pkg TEXT PRIMARY KEY, state INTEGER DEFAULT 1, wake_count INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Inserts or replaces the row of the values' package. */
    public long insert(Uri uri, ContentValues values) {
        return helper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table, selection, selectionArgs);
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table, values, selection, selectionArgs);
    }

    /** Inserts or replaces every row in one transaction; returns how many were written. */
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                if (insert(uri, v) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }
}
