/*
 * Exposes six SQLite tables through a content provider, each reachable by a collection URI and by
 * an item URI whose last segment is a row _id. The query, insert, delete and update methods all
 * turn the URI into a table name through the shared matcher, then work on the database from the
 * helper set in onCreate. After a write that affects rows, a message is posted to the handler,
 * with the match code as what and the URI as obj. onCreate must run first, since it sets both the
 * helper and the handler. Changes to sms_classify2 and read_status are coalesced with a 100 ms
 * delay, while other tables are posted at once.
 */
package com.daldato.optimizer.module.mms.database;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import ellanix.SafeInboxHandler;
import ellanix.SmsDatabaseHelper;

public class SafeInboxProvider extends ContentProvider {

    /**
     * Base URI for callers; its authority is the same one registered in the matcher below.
     */
    public static final Uri contentUri = Uri.parse("content://com.baidu.mobilesecurity.intl.module.mms");


    /**
     * Each even code matches a whole table, and the next odd code matches the same table with a
     * numeric id segment. For example "top" gives 4 and "top/5" gives 5, while unregistered paths
     * give NO_MATCH (-1).
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.mms", "riskurl", 0);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.mms", "riskurl/#", 1);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.mms", "smsclassify", 2);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.mms", "smsclassify/#", 3);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.mms", "top", 4);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.mms", "top/#", 5);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.mms", "readstatus", 6);
        uriMatcher
                .addURI("com.baidu.mobilesecurity.intl.module.mms", "readstatus/#", 7);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.mms", "railwayticket", 8);
        uriMatcher
                .addURI("com.baidu.mobilesecurity.intl.module.mms", "railwayticket/#", 9);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.mms", "msgstate", 10);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.mms", "msgstate/#", 11);
    }

    /**
     * Set in onCreate; it supplies the readable database for query and the writable database for
     * the other operations.
     */
    private SQLiteOpenHelper dbHelper;
    /**
     * Set in onCreate; it receives every change message built by notifyUriChanged.
     */
    private Handler handler;

    @Override
    public boolean onCreate() {
        dbHelper = SmsDatabaseHelper.getInstance(getContext());
        handler = new SafeInboxHandler(this);
        // Returning true tells the platform the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String groupBy = null;
        String having = null;
        // For odd codes the item id goes into the builder's own WHERE, which the builder then
        // joins with AND to the caller's selection.
        final int match = uriMatcher.match(uri);
        switch (match) {
            case 0:
                qb.setTables("urlNumber");
                break;
            case 1:
                qb.setTables("urlNumber");
                appendIdWhere(uri, qb);
                break;
            case 2:
                qb.setTables("sms_classify2");
                break;
            case 3:
                qb.setTables("sms_classify2");
                appendIdWhere(uri, qb);
                break;
            case 4:
                qb.setTables("top");
                break;
            case 5:
                qb.setTables("top");
                appendIdWhere(uri, qb);
                break;
            case 6:
                qb.setTables("read_status");
                break;
            case 7:
                qb.setTables("read_status");
                appendIdWhere(uri, qb);
                break;
            case 8:
                qb.setTables("railwayticket");
                break;
            case 9:
                qb.setTables("railwayticket");
                appendIdWhere(uri, qb);
                break;
            case 10:
                qb.setTables("state");
                break;
            case 11:
                qb.setTables("state");
                appendIdWhere(uri, qb);
                break;
            // An unmatched URI returns null here instead of throwing, unlike delete and update.
            default:
                return cursor;
        }
        String orderBy;
        // An empty sort order becomes null, so no empty ORDER BY clause is built.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = null;
        } else {
            orderBy = sortOrder;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        cursor = qb.query(db, projection, selection, selectionArgs, groupBy, having,
                orderBy);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues value) {
        // Null values are rejected at once, and only collection URIs are accepted, so an item URI
        // such as "top/5" reaches default and returns null.
        if (value == null) {
            return null;
        }
        String tableName;
        final int match = uriMatcher.match(uri);
        switch (match) {
            case 0:
                tableName = "urlNumber";
                break;
            case 2:
                tableName = "sms_classify2";
                break;
            case 4:
                tableName = "top";
                break;
            case 6:
                tableName = "read_status";
                break;
            case 8:
                tableName = "railwayticket";
                break;
            case 10:
                tableName = "state";
                break;
            default:
                return null;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // insert returns the new rowid or -1 on failure, so only a positive rowid yields a URI and
        // a notification. For example rowid 7 on "top" returns the URI ending "top/7", while the
        // notification carries the collection URI.
        long id = db.insert(tableName, null, value);
        if (id > 0) {
            Uri uriId = ContentUris.withAppendedId(uri, id);
            notifyUriChanged(uri);
            return uriId;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int match = uriMatcher.match(uri);
        String tableName = null;
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only collection URIs are accepted; item and unknown URIs throw IllegalArgumentException,
        // so callers must limit rows through selection.
        switch (match) {
            case 0:
                tableName = "urlNumber";
                count = db.delete(tableName, selection, selectionArgs);
                break;
            case 2:
                tableName = "sms_classify2";
                count = db.delete(tableName, selection, selectionArgs);
                break;
            case 4:
                tableName = "top";
                count = db.delete(tableName, selection, selectionArgs);
                break;
            case 6:
                tableName = "read_status";
                count = db.delete(tableName, selection, selectionArgs);
                break;
            case 8:
                tableName = "railwayticket";
                count = db.delete(tableName, selection, selectionArgs);
                break;
            case 10:
                tableName = "state";
                count = db.delete(tableName, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        // A delete that matches nothing posts no message.
        if (count > 0) {
            notifyUriChanged(uri);
        }

        return count;
    }

    @TargetApi(11)
    @Override
    public int update(Uri uri, ContentValues value, String selection, String[] selectionArgs) {
        int updated = 0;
        String tableName = null;
        String where = null;
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Both collection and item URIs are accepted here; for item URIs the id clause is joined
        // to the caller's selection.
        switch (uriMatcher.match(uri)) {
            case 0:
                tableName = "urlNumber";
                break;
            case 1:
                tableName = "urlNumber";
                where = buildIdSelection(uri);
                break;
            case 2:
                tableName = "sms_classify2";
                break;
            case 3:
                tableName = "sms_classify2";
                where = buildIdSelection(uri);
                break;
            case 4:
                tableName = "top";
                break;
            case 5:
                tableName = "top";
                where = buildIdSelection(uri);
                break;
            case 6:
                tableName = "read_status";
                break;
            case 7:
                tableName = "read_status";
                where = buildIdSelection(uri);
                break;
            case 8:
                tableName = "railwayticket";
                break;
            case 9:
                tableName = "railwayticket";
                where = buildIdSelection(uri);
                break;
            case 10:
                tableName = "state";
                break;
            case 11:
                tableName = "state";
                where = buildIdSelection(uri);
                break;
            default:
                throw new UnsupportedOperationException("URI " + uri + " not supported");
        }
        // concatenateWhere wraps each clause in parentheses and joins them with AND, returning the
        // other one alone when one is empty. For example selection "read=0" on "top/5" becomes
        // "(read=0) AND (_id=5)". selectionArgs bind only the placeholders in the caller's part.
        updated = db.update(tableName, value, DatabaseUtils.concatenateWhere(selection, where),
                selectionArgs);
        if (updated > 0) {
            notifyUriChanged(uri);
        }
        return updated;
    }

    /**
     * The second path segment is the id, which the "#" pattern only matches when it is numeric; it
     * is added as "(_id = n)" to the builder's WHERE.
     */
    private void appendIdWhere(Uri uri, SQLiteQueryBuilder qb) {
        final String id = uri.getPathSegments().get(1);
        qb.appendWhere("(_id = " + id + ")");
    }

    /**
     * Reads the id from the same segment as appendIdWhere, but returns the clause as a string for
     * update to merge.
     */
    private String buildIdSelection(Uri uri) {
        return "_id=" + uri.getPathSegments().get(1);
    }

    /**
     * A null URI posts nothing. Because what holds the match code, removeMessages below cancels
     * only pending messages of the same code.
     */
    private void notifyUriChanged(Uri uri) {
        if (uri != null) {
            final int match = uriMatcher.match(uri);
            Message msg = new Message();
            msg.what = match;
            msg.obj = uri;
            // For sms_classify2 and read_status, each new change cancels the pending message of
            // its code and schedules a new one 100 ms later. As a result only the last URI in a
            // burst is delivered.
            switch (match) {
                case 2:
                case 3:
                case 6:
                case 7:
                    // collapse bursts of changes into one delayed notification
                    handler.removeMessages(match);
                    handler.sendMessageDelayed(msg, 100);
                    break;

                default:
                    // Every other table gets one message per change, sent at once.
                    handler.sendMessage(msg);
                    break;
            }
        }
    }
}
