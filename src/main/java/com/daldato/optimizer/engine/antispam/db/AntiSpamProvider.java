/*
 * Serves the anti-spam SQLite tables to other components through one content authority. A static
 * UriMatcher turns each request path into an integer code. Most tables get a bare path for the
 * whole table and a path ending in a numeric _id for one row; keywords and category take a text
 * segment instead. query, insert, delete and update each switch on that code to pick a table and
 * the URI's own condition, then merge it with the caller's selection and run it on dbHelper's
 * database. Writes that change rows notify observers of the request URI, and bulkInsert reuses
 * insert inside one transaction.
 */
package com.daldato.optimizer.engine.antispam.db;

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
import android.text.TextUtils;

import ellanix.AntiSpamDbHelperFactory;

public class AntiSpamProvider extends ContentProvider {

    /**
     * Base URI for clients; appending a matcher path gives a request URI, so appending spamcall/12
     * yields one that matches code 7 and addresses row 12 of blocklogs.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.baidu.mobilesecurity.intl.engine.antispam");
    private static final UriMatcher uriMatcher;

    static {
        // With NO_MATCH, match returns -1 for unknown URIs; query and insert answer that with
        // null, delete with IllegalArgumentException and update with
        // UnsupportedOperationException. In the patterns, # accepts only a numeric segment and *
        // accepts any single segment.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Path names differ from table names: spamsms and category both use the sms table, split
        // by tag, and blacklist serves the keyword table, so check the method switches before
        // relying on a path's name.
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "spamsms", 0);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "spamsms/#", 1);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "keywords", 2);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "keywords/*", 3);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "category", 4);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "category/*", 5);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "spamcall", 6);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "spamcall/#", 7);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "strangercall", 8);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "strangercall/#", 9);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "labeldata", 10);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "labeldata/#", 11);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "poidata", 12);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "poidata/#", 13);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "servicenumber", 14);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "servicenumber/#", 15);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "specialnumber", 16);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "specialnumber/#", 17);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "blacklist", 18);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "blacklist/#", 19);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "smsreport", 20);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "smsreport/#", 21);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "numberreport", 22);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "numberreport/#", 23);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "marklabel", 24);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "marklabel/#", 25);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "familyguard", 26);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "familyguard/#", 27);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "poiad", 30);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "guardrecord", 31);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "guardrecord/#", 32);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "postuploadsms", 33);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.engine.antispam", "postuploadsms/#", 34);
    }

    /**
     * Created once in onCreate and shared by every operation: query reads through
     * getReadableDatabase, while the write methods use getWritableDatabase.
     */
    private SQLiteOpenHelper dbHelper;

    /**
     * Always reports success; the helper built by AntiSpamDbHelperFactory is kept for every later
     * request.
     */
    @Override
    public boolean onCreate() {
        dbHelper = AntiSpamDbHelperFactory.create(getContext());
        return true;
    }

    /**
     * Sets the sms table and a tag condition through appendWhere, which SQLiteQueryBuilder ANDs
     * with the caller's selection at query time, so a caller selection such as x=? returns only
     * rows that match both.
     */
    private void restrictToNonSpamSms(SQLiteQueryBuilder builder) {
        builder.setTables("sms");
        builder.appendWhere("tag != " + String.valueOf(59));

    }

    /**
     * Counterpart of restrictToNonSpamSms: it keeps only sms rows whose tag equals 59, again ANDed
     * with the caller's selection.
     */
    private void restrictToSpamSms(SQLiteQueryBuilder builder) {
        builder.setTables("sms");
        builder.appendWhere("tag = " + String.valueOf(59));
    }

    /**
     * Reads the second path segment, which the # pattern guarantees is digits, so spamsms/42 adds
     * the fragment (_id = 42) to the builder.
     */
    private void appendIdWhere(Uri uri, SQLiteQueryBuilder builder) {
        String id = uri.getPathSegments().get(1);
        builder.appendWhere("(_id = " + id + ")");
    }

    /**
     * Builds the id condition for delete and puts it before the caller's selection, so blocklogs/7
     * with x=? becomes (_id=7) AND (x=?) while selectionArgs still bind only the caller's
     * placeholders. Integer.parseInt throws NumberFormatException for an id beyond the int range.
     */
    private String buildIdSelection(Uri uri, String originalSelection) {
        String id = uri.getPathSegments().get(1);
        String selection = "_id=" + Integer.parseInt(id);
        selection = combineSelections(selection, originalSelection);

        return selection;
    }

    /**
     * Used by update: it keeps the id segment as text instead of parsing it, and leaves the merge
     * with the caller's selection to update itself.
     */
    private String getIdSelection(Uri uri) {
        String id = uri.getPathSegments().get(1);
        String selection = "_id=" + id;
        return selection;
    }

    /**
     * A null observer means no registered observer of the URI is skipped, including the caller's
     * own.
     */
    private void notifyChange2(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays null when the URI matches no code, so unknown URIs yield a null cursor rather than
        // an exception.
        Cursor result = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Each case only picks a table and, for row or text URIs, one extra condition; the
        // caller's projection, selection and selectionArgs pass through unchanged.
        switch (uriMatcher.match(uri)) {
            case 0:
                // Code 0 lists only rows whose tag is not 59, code 4 lists the rest, and code 1
                // reads one row by id whatever its tag.
                restrictToNonSpamSms(qb);
                break;
            case 1:
                qb.setTables("sms");
                appendIdWhere(uri, qb);
                break;
            case 2:
                qb.setTables("userkeywords");
                break;
            case 3:
                qb.setTables("userkeywords");
                // sqlEscapeString quotes the path segment and doubles any embedded quotes, so
                // keywords/it's filters on (keywords = 'it''s').
                qb.appendWhere("(keywords = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1)) + ")");
                break;
            case 4:
                restrictToSpamSms(qb);
                break;
            case 5:
                // Filters on categoryId alone, with no tag condition, so it can return sms rows of
                // either tag value.
                qb.setTables("sms");
                qb.appendWhere("(categoryId = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1)) + ")");
                break;
            case 6:
                qb.setTables("blocklogs");
                break;
            case 7:
                qb.setTables("blocklogs");
                appendIdWhere(uri, qb);
                break;
            case 8:
                qb.setTables("stranger_call_logs");
                break;
            case 9:
                qb.setTables("stranger_call_logs");
                appendIdWhere(uri, qb);
                break;
            case 10:
                qb.setTables("phone_label");
                break;
            case 11:
                qb.setTables("phone_label");
                appendIdWhere(uri, qb);
                break;
            case 12:
                qb.setTables("public_number");
                break;
            case 13:
                qb.setTables("public_number");
                appendIdWhere(uri, qb);
                break;
            case 14:
                qb.setTables("public_label");
                break;
            case 15:
                qb.setTables("public_label");
                appendIdWhere(uri, qb);
                break;
            case 16:
                qb.setTables("voip_label");
                break;
            case 17:
                qb.setTables("voip_label");
                appendIdWhere(uri, qb);
                break;
            case 18:
                qb.setTables("keyword");
                break;
            case 19:
                qb.setTables("keyword");
                appendIdWhere(uri, qb);
                break;
            case 20:
                qb.setTables("smsreport");
                break;
            case 21:
                qb.setTables("smsreport");
                appendIdWhere(uri, qb);
                break;
            case 22:
                qb.setTables("upload_report");
                break;
            case 23:
                qb.setTables("upload_report");
                appendIdWhere(uri, qb);
                break;
            case 24:
                qb.setTables("report_number");
                break;
            case 25:
                qb.setTables("report_number");
                appendIdWhere(uri, qb);
                break;
            case 26:
                qb.setTables("family_guard");
                break;
            case 27:
                qb.setTables("family_guard");
                appendIdWhere(uri, qb);
                break;
            case 30:
                qb.setTables("poi_ad");
                break;
            case 31:
                qb.setTables("guard_record");
                break;
            case 32:
                qb.setTables("guard_record");
                appendIdWhere(uri, qb);
                break;
            case 33:
                qb.setTables("post_upload_sms");
                break;
            case 34:
                qb.setTables("post_upload_sms");
                appendIdWhere(uri, qb);
                break;
            default:
                return result;
        }
        // An explicit sortOrder always wins; otherwise only queries on the sms table (codes 0, 1,
        // 4 and 5) default to date DESC, newest first, and other tables come back in SQLite's
        // unspecified order.
        String orderBy = null;
        if (!TextUtils.isEmpty(sortOrder)) {
            orderBy = sortOrder;
        } else if ("sms".equals(qb.getTables())) {
            orderBy = "date DESC";
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No grouping or having clause is used; the returned cursor belongs to the caller, who
        // must close it.
        result = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Null values are rejected before any database access, returning null rather than
        // inserting an empty row.
        if (values == null) {
            return null;
        }
        String table = null;
        switch (uriMatcher.match(uri)) {
            case 0:
            case 4:
                table = "sms";
                break;
            case 2:
                table = "userkeywords";
                break;
            case 6:
                table = "blocklogs";
                break;
            case 8:
                table = "stranger_call_logs";
                break;
            case 10:
                table = "phone_label";
                break;
            case 12:
                table = "public_number";
                break;
            case 14:
                table = "public_label";
                break;
            case 16:
                table = "voip_label";
                break;
            case 18:
                table = "keyword";
                break;
            case 20:
                table = "smsreport";
                break;
            case 22:
                table = "upload_report";
                break;
            case 24:
                table = "report_number";
                break;
            case 26:
                table = "family_guard";
                break;
            case 30:
                table = "poi_ad";
                break;
            case 31:
                table = "guard_record";
                break;
            case 33:
                table = "post_upload_sms";
                break;
            default:
                break;
        }
        if (table != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long rowId = db.insert(table, null, values);

            // SQLiteDatabase.insert returns -1 when the row cannot be added. On success the new id
            // is appended, so inserting through spamcall with id 15 returns the spamcall/15 URI,
            // while observers are told about the collection URI.
            if (rowId > 0) {
                Uri resultUri = ContentUris.withAppendedId(uri, rowId);
                notifyChange2(uri);
                return resultUri;
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        // Unlike query, an unmatched URI here throws; with a whole-table code and no selection,
        // SQLiteDatabase.delete removes every row of that table.
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (match) {
            case 0:
                // The tag condition goes first: a null selection leaves just tag!=59, while x=?
                // gives (tag!=59) AND (x=?).
                selection = combineSelections("tag!=" + String.valueOf(59), selection);
                count = db.delete("sms", selection, selectionArgs);
                break;
            case 1:
                // Row deletes for every id path go through buildIdSelection, so the caller's
                // selection can narrow a single-row delete further but never widen it.
                selection = buildIdSelection(uri, selection);
                count = db.delete("sms", selection, selectionArgs);
                break;
            case 2:
                count = db.delete("userkeywords", selection, selectionArgs);
                break;
            case 3:
                // Escaped the same way as in query, so the keyword segment becomes a quoted SQL
                // string literal before it is ANDed with the caller's selection.
                selection = combineSelections("keywords=" + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1)), selection);
                count = db.delete("userkeywords", selection, selectionArgs);
                break;
            case 4:
                selection = combineSelections("tag=" + String.valueOf(59), selection);
                count = db.delete("sms", selection, selectionArgs);
                break;
            case 5:
                // Deletes sms rows of that category regardless of their tag.
                selection = combineSelections("categoryId=" + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1)), selection);
                count = db.delete("sms", selection, selectionArgs);
                break;
            case 6:
                count = db.delete("blocklogs", selection, selectionArgs);
                break;
            case 7:
                selection = buildIdSelection(uri, selection);
                count = db.delete("blocklogs", selection, selectionArgs);
                break;
            case 8:
                count = db.delete("stranger_call_logs", selection, selectionArgs);
                break;
            case 9:
                selection = buildIdSelection(uri, selection);
                count = db.delete("stranger_call_logs", selection, selectionArgs);
                break;
            case 10:
                count = db.delete("phone_label", selection, selectionArgs);
                break;
            case 11:
                selection = buildIdSelection(uri, selection);
                count = db.delete("phone_label", selection, selectionArgs);
                break;
            case 12:
                count = db.delete("public_number", selection, selectionArgs);
                break;
            case 13:
                selection = buildIdSelection(uri, selection);
                count = db.delete("public_number", selection, selectionArgs);
                break;
            case 14:
                count = db.delete("public_label", selection, selectionArgs);
                break;
            case 15:
                selection = buildIdSelection(uri, selection);
                count = db.delete("public_label", selection, selectionArgs);
                break;
            case 16:
                count = db.delete("voip_label", selection, selectionArgs);
                break;
            case 17:
                selection = buildIdSelection(uri, selection);
                count = db.delete("voip_label", selection, selectionArgs);
                break;
            case 18:
                count = db.delete("keyword", selection, selectionArgs);
                break;
            case 19:
                selection = buildIdSelection(uri, selection);
                count = db.delete("keyword", selection, selectionArgs);
                break;
            case 20:
                count = db.delete("smsreport", selection, selectionArgs);
                break;
            case 21:
                selection = buildIdSelection(uri, selection);
                count = db.delete("smsreport", selection, selectionArgs);
                break;
            case 22:
                count = db.delete("upload_report", selection, selectionArgs);
                break;
            case 23:
                selection = buildIdSelection(uri, selection);
                count = db.delete("upload_report", selection, selectionArgs);
                break;
            case 24:
                count = db.delete("report_number", selection, selectionArgs);
                break;
            case 25:
                selection = buildIdSelection(uri, selection);
                count = db.delete("report_number", selection, selectionArgs);
                break;
            case 26:
                count = db.delete("family_guard", selection, selectionArgs);
                break;
            case 27:
                selection = buildIdSelection(uri, selection);
                count = db.delete("family_guard", selection, selectionArgs);
                break;
            case 30:
                count = db.delete("poi_ad", selection, selectionArgs);
                break;
            case 31:
                count = db.delete("guard_record", selection, selectionArgs);
                break;
            case 32:
                selection = buildIdSelection(uri, selection);
                count = db.delete("guard_record", selection, selectionArgs);
                break;
            case 33:
                count = db.delete("post_upload_sms", selection, selectionArgs);
                break;
            case 34:
                selection = buildIdSelection(uri, selection);
                count = db.delete("post_upload_sms", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        // Observers are notified only when at least one row was removed; a zero count returns
        // without notifying.
        if (count > 0) {
            notifyChange2(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        // Stays null for whole-table codes, in which case combineSelections returns the caller's
        // selection unchanged.
        String uriSelection = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = null;
        // Every matched code sets table and unmatched codes throw, so db.update always receives a
        // table. Codes 0 and 4 add no tag condition here, unlike query and delete, so only the
        // caller's selection limits which sms rows change.
        switch (uriMatcher.match(uri)) {
            case 0:
                table = "sms";
                break;
            case 1:
                table = "sms";
                // getIdSelection keeps the segment text, which the # pattern limits to digits, so
                // spamsms/42 gives _id=42.
                uriSelection = getIdSelection(uri);
                break;
            case 2:
                table = "userkeywords";
                break;
            case 3:
                uriSelection = "keywords = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
                table = "userkeywords";
                break;
            case 4:
                table = "sms";
                break;
            case 5:
                table = "sms";
                uriSelection = "categoryId = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
                break;
            case 6:
                table = "blocklogs";
                break;
            case 7:
                table = "blocklogs";
                uriSelection = getIdSelection(uri);
                break;
            case 8:
                table = "stranger_call_logs";
                break;
            case 9:
                table = "stranger_call_logs";
                uriSelection = getIdSelection(uri);
                break;
            case 10:
                table = "phone_label";
                break;
            case 11:
                uriSelection = getIdSelection(uri);
                table = "phone_label";
                break;
            case 12:
                table = "public_number";
                break;
            case 13:
                uriSelection = getIdSelection(uri);
                table = "public_number";
                break;
            case 14:
                table = "public_label";
                break;
            case 15:
                table = "public_label";
                uriSelection = getIdSelection(uri);
                break;
            case 16:
                table = "voip_label";
                break;
            case 17:
                table = "voip_label";
                uriSelection = getIdSelection(uri);
                break;
            case 18:
                table = "keyword";
                break;
            case 19:
                table = "keyword";
                uriSelection = getIdSelection(uri);
                break;
            case 20:
                table = "smsreport";
                break;
            case 21:
                table = "smsreport";
                uriSelection = getIdSelection(uri);
                break;
            case 22:
                table = "upload_report";
                break;
            case 23:
                table = "upload_report";
                uriSelection = getIdSelection(uri);
                break;
            case 24:
                table = "report_number";
                break;
            case 25:
                table = "report_number";
                uriSelection = getIdSelection(uri);
                break;
            case 26:
                table = "family_guard";
                break;
            case 27:
                table = "family_guard";
                uriSelection = getIdSelection(uri);
                break;
            case 30:
                table = "poi_ad";
                break;
            case 31:
                table = "guard_record";
                break;
            case 32:
                table = "guard_record";
                uriSelection = getIdSelection(uri);
                break;
            case 33:
                table = "post_upload_sms";
                break;
            case 34:
                table = "post_upload_sms";
                uriSelection = getIdSelection(uri);
                break;
            default:
                throw new UnsupportedOperationException("URI " + uri + " not supported");
        }
        // Here the caller's selection comes first and the URI condition second: blocklogs/3 with
        // x=? gives (x=?) AND (_id=3), and no caller selection gives just _id=3. A whole-table URI
        // with no selection leaves null, which updates every row.
        selection = combineSelections(selection, uriSelection);
        count = db.update(table, values, selection, selectionArgs);
        // The count includes only rows the merged selection matched; zero skips the notification.
        if (count > 0) {
            notifyChange2(uri);
        }
        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // SQLiteOpenHelper hands back its already open database, so each insert call below writes
        // to this same database inside the transaction, and the rows commit or roll back together.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int length;
        try {
            db.beginTransaction();
            // The return value is values.length, not the number of rows actually stored: rows that
            // insert rejects with null are still counted, and each stored row sends its own change
            // notification.
            length = values.length;
            for (int i = 0; i < length; i++) {
                insert(uri, values[i]);
            }
            // Reached only if no exception escapes the loop; the finally block then ends the
            // transaction, committing when it was marked successful and rolling back otherwise.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return length;
    }

    /**
     * Joins two selections with AND; if either is empty, the other is returned as is.
     */
    public static String combineSelections(String first, String second) {
        // Starting from second means an empty first returns second unchanged, even when it is
        // null; ("a=1", "b=2") gives (a=1) AND (b=2), and ("", null) gives null, which the
        // database calls treat as no filter.
        String result = second;
        if (!TextUtils.isEmpty(first)) {
            if (TextUtils.isEmpty(second)) {
                result = first;
            } else {
                result = "(" + first + ") AND (" + second + ")";
            }
        }
        return result;
    }
}
