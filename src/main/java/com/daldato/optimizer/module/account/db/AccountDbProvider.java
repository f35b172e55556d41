/*
 * Exposes four account tables (task, medal, skill and level) from the AccountDatabaseHelper
 * database under one content authority. getTableName turns the URI path into a table name, and
 * query, insert and update run directly against that table. The caller's selection and arguments
 * pass through unchanged. Unknown paths yield null from query and insert and 0 from update. No
 * method here notifies observers.
 */
package com.daldato.optimizer.module.account.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import ellanix.AccountDatabaseHelper;

public class AccountDbProvider extends ContentProvider {
    public static final Uri contentUri = Uri.parse("content://com.baidu.mobilesecurity.intl.module.account");

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.account", "task_table", 0);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.account", "medal_table", 1);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.account", "skill_table", 2);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.account", "user_level_table", 3);
    }

    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = AccountDatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        Cursor c = null;
        String table = getTableName(uri);
        if (!TextUtils.isEmpty(table)) {
            builder.setTables(table);
            // An empty sort order is passed as null so SQLite's default row order applies.
            // Grouping and having are never used.
            c = builder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, !TextUtils.isEmpty(sortOrder) ? sortOrder : null);
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values == null) {
            return null;
        }
        long rowId = 0;
        String table = getTableName(uri);
        if (!TextUtils.isEmpty(table)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            rowId = db.insert(table, null, values);
            // SQLiteDatabase.insert returns -1 on failure, so any non-positive id counts as a
            // failed insert and is reported as null. On success the request URI itself is
            // returned, not one carrying the new row id.
            if (rowId <= 0) {
                return null;
            }
        } else {
            return null;
        }
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowId;
        // The writable database is opened before the path is checked, so an unknown path still
        // opens it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = getTableName(uri);
        if (TextUtils.isEmpty(table)) {
            return 0;
        }
        // Holds the number of rows changed, not a row id; it is 0 when the selection matches
        // nothing.
        rowId = db.update(table, values, selection, selectionArgs);
        return rowId;
    }

    private String getTableName(Uri uri) {
        String table = null;
        switch (uriMatcher.match(uri)) {
            case 0:
                table = "task";
                break;
            case 1:
                table = "medal";
                break;
            case 2:
                table = "skill";
                break;
            case 3:
                table = "level";
                break;
            default:
                table = null;
                break;
        }
        return table;
    }
}
