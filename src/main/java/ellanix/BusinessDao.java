/*
 * Stores business records in the SQLite table "business" through one process-wide instance, which
 * holds the application context and a lazily opened writable database. queryAll returns every row
 * ordered by unsubscribe date. update writes by describe, resetPendingStatus moves status "1" rows
 * to "2", and insert adds a row. sync merges a freshly parsed list into the stored rows: stored
 * rows matched by describe are updated, stored rows missing from the list are marked status "3",
 * and unmatched new rows are inserted. Each database method catches its own exceptions, so callers
 * see a partial or empty list, -1, or nothing.
 */
package ellanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BusinessDao {
    private static BusinessDao sInstance;
    private Context context;
    private SQLiteDatabase database;

    private BusinessDao(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an Activity passed by the first caller.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the context given on
     * later calls is ignored.
     */
    public static synchronized BusinessDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BusinessDao(context);
        }
        return sInstance;
    }

    /**
     * Copies columns by their position in PROJECTION: index 1 is describe through index 7,
     * smsfrom. _id and data are not copied. If the query or a read throws, the rows gathered so
     * far are returned, possibly none.
     */
    public ArrayList queryAll() {
        Cursor cursor = null;
        ArrayList list = new ArrayList();
        try {
            SQLiteDatabase database = this.getDatabase();
            String table = "business";
            String[] projection = BusinessColumns.PROJECTION;
            // In SQLite ascending order, NULL unsubscribe dates sort before any stored value.
            cursor = database.query(table, projection, null, null, null, null, "unsubscribedate asc ");
            if (cursor.moveToFirst()) {
                do {
                    BusinessRecord record = new BusinessRecord();
                    record.setDescribe(cursor.getString(1));
                    record.setNumber(cursor.getString(2));
                    record.setPrice(cursor.getString(3));
                    record.setApplyDate(cursor.getLong(4));
                    record.setUnsubscribeDate(cursor.getLong(5));
                    record.setStatus(cursor.getString(6));
                    record.setSmsFrom(cursor.getString(7));
                    list.add(record);
                } while (cursor.moveToNext());
            }

            return list;
        } catch (Exception e) {
            return list;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Finds the row by describe, which the table declares UNIQUE, so at most one row changes. Only
     * status, unsubscribedate and number are written. Returns the affected row count, or -1 when
     * opening the database or the update throws.
     */
    public int update(BusinessRecord business) {
        int result = -1;
        try {
            SQLiteDatabase database = this.getDatabase();
            ContentValues values = new ContentValues();
            values.put("status", business.getStatus());
            values.put("unsubscribedate", Long.valueOf(business.getUnsubscribeDate()));
            values.put("number", business.getNumber());
            String[] whereArgs = new String[1];
            whereArgs[0] = business.getDescribe();
            result = database.update("business", values, "describe = ?", whereArgs);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Moves every row in status "1" to status "2" in one statement. Failures are ignored.
     */
    public void resetPendingStatus() {
        try {
            SQLiteDatabase database = this.getDatabase();
            ContentValues values = new ContentValues();
            values.put("status", "2");
            String[] whereArgs = new String[1];
            whereArgs[0] = "1";
            database.update("business", values, "status = ?", whereArgs);
        } catch (Exception e) {

        }
    }

    // 已不在新列表中的业务标记为已退订，新出现的业务插入数据库
    public void sync(List newRecords) {
        // Loaded once before any write, so updates made in the first loop do not change what the
        // second loop compares against. Example: stored A (status "1") and B (status "3"), new
        // list A and C. A is updated from the new record, B is left alone because it is already
        // "3", and C is inserted.
        ArrayList oldRecords = this.queryAll();
        int oldRecordNum = oldRecords.size();
        int newRecordNum = newRecords.size();
        int i;
        // Nested scans cost old × new comparisons. Identity is describe equality, so each new
        // record needs a non-null describe or equals throws.
        for (i = 0; i < oldRecordNum; ++i) {
            int j = 0;
            BusinessRecord oldRecord = (BusinessRecord) oldRecords.get(i);
            boolean recordDeleted = true;
            for (; j < newRecordNum; ++j) {
                BusinessRecord newRecord = (BusinessRecord) newRecords.get(j);
                if (newRecord.getDescribe().equals(oldRecord.getDescribe())) {
                    recordDeleted = false;
                    // The new record's status, unsubscribe date and number overwrite the stored
                    // row that shares its describe.
                    this.update(newRecord);
                    break;
                }
            }
            // A stored record absent from the new list and not yet status "3" gets status "3" and the
            // current time as its unsubscribe date. One stats event is logged per such record.
            if (recordDeleted && !"3".equals(oldRecord.getStatus())) {
                oldRecord.setStatus("3");
                oldRecord.setUnsubscribeDate(System.currentTimeMillis());
                this.update(oldRecord);
                UnsubscribeStats.logSummaryUnsubscribe(this.context);
            }
        }
        // Duplicate describes inside newRecords are each passed to insert, and the UNIQUE
        // constraint on describe rejects every copy after the first.
        for (i = 0; i < newRecordNum; ++i) {
            int j = 0;
            BusinessRecord newRecord = (BusinessRecord) newRecords.get(i);
            boolean isExistRecord = false;
            for (; j < oldRecordNum; ++j) {
                BusinessRecord oldRecord = (BusinessRecord) oldRecords.get(j);
                if (newRecord.getDescribe().equals(oldRecord.getDescribe())) {
                    isExistRecord = true;
                    break;
                }
            }
            if (!isExistRecord) {
                this.insert(newRecord);
            }
        }
    }

    /**
     * Writes every column except _id and data. The table declares describe, price, status, number
     * and smsfrom NOT NULL, so a record with any of them null is not stored. A duplicate describe
     * is rejected by the UNIQUE constraint, and the failure is not reported.
     */
    public void insert(BusinessRecord business) {
        ContentValues values = new ContentValues();
        values.put("applydate", Long.valueOf(business.getApplyDate()));
        values.put("number", business.getNumber());
        values.put("describe", business.getDescribe());
        values.put("price", business.getPrice());
        values.put("status", business.getStatus());
        values.put("smsfrom", business.getSmsFrom());
        values.put("unsubscribedate", Long.valueOf(business.getUnsubscribeDate()));
        try {
            SQLiteDatabase database = this.getDatabase();
            database.insert("business", null, values);
        } catch (Exception e) {
        }
    }

    /**
     * Reopens when the cached handle is null or closed, building a new BusinessDbHelper each time.
     * Exceptions propagate, and every caller in this class catches them.
     */
    private SQLiteDatabase getDatabase() {
        if (this.database == null || !this.database.isOpen()) {
            try {
                this.database = new BusinessDbHelper(this, this.context).getWritableDatabase();
                return this.database;
            } catch (Exception e) {
                throw e;
            }
        }

        return this.database;
    }

    /**
     * Accepts null and ignores close errors, so it can run in the finally block of queryAll
     * whatever happened in the query.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
    }
}
