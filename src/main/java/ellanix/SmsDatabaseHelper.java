/*
 * Manages the "sms.db" SQLite database at schema version 8 through a single helper instance.
 * onCreate builds the current tables directly. onUpgrade walks through version checks in order,
 * creating tables, copying rows into renamed tables and adding columns. Before the phone-label
 * table is dropped, its rows are read out and saved through PhoneLabelStore. All table helpers use
 * CREATE TABLE IF NOT EXISTS, so repeated calls during an upgrade leave existing tables and rows
 * in place.
 */
package ellanix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldato.optimizer.engine.antispam.model.AchieveInfo;

import java.util.ArrayList;

public class SmsDatabaseHelper extends SQLiteOpenHelper {
    private static volatile SmsDatabaseHelper instance = null;

    /**
     * Kept from the first getInstance call and used in onUpgrade to save phone labels.
     */
    private Context context;

    private SmsDatabaseHelper(Context context) {
        // Version 8 is the target schema; opening a database stored at a lower version runs
        // onUpgrade with that older number.
        super(context, "sms.db", null, 8);
        this.context = context;
    }

    /**
     * 单例获取
     */
    public static SmsDatabaseHelper getInstance(Context context) {
        // Only the first caller's context is kept; later calls return the existing helper and
        // ignore the context they pass.
        if (instance == null) {
            synchronized (SmsDatabaseHelper.class) {
                if (instance == null) {
                    instance = new SmsDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // A new database gets seven tables but no number_notifi2, which matches the schema left
        // after the version-5 upgrade step.
        createFavoritesTable(db);
        createUrlNumberTable(db);
        createSmsClassifyTable(db);
        createTopTable(db);
        createReadStatusTable(db);
        createRailwayTicketTable(db);
        createStateTable(db);
    }

    /**
     * 创建收藏数据表
     */
    private void createFavoritesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS favorites ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msg_id INTEGER," + "address TEXT," + "date LONG," + "read INTEGER DEFAULT 0,"
                + "body TEXT," + "fav_date LONG" + ");");
    }

    /**
     * 创建号码标签数据表
     */
    private void createNumberNotifiTable(SQLiteDatabase db) {
        // Inserting a number that already exists replaces the old row instead of failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS number_notifi2 ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "icon_url TEXT,"
                + "number TEXT UNIQUE ON CONFLICT REPLACE," + "name TEXT," + "actions TEXT,"
                + "update_date LONG" + ");");
    }

    /**
     * 创建置顶短信数据表
     */
    private void createTopTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS top ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "thread_id LONG," + "date LONG"
                + ");");
    }

    /**
     * 创建短信分类数据表
     */
    private void createSmsClassifyTable(SQLiteDatabase db) {
        // A second classification for the same msg_id replaces the earlier row.
        db.execSQL("CREATE TABLE IF NOT EXISTS sms_classify2 ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msg_id INTEGER UNIQUE ON CONFLICT REPLACE," + "classify_type TEXT,"
                + "thread_id LONG," + "classify_sync LONG" + ");");
    }

    /**
     * 创建短信URL和号码数据表
     */
    private void createUrlNumberTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS urlNumber ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "msgId INTEGER,"
                + "urlData TEXT," + "numberData TEXT," + "extStr1 TEXT," + "extStr2 TEXT,"
                + "extStr3 TEXT" + ");");
    }

    /**
     * 创建已读状态表
     */
    public void createReadStatusTable(SQLiteDatabase db) {
        // read and seen default to 1, and a repeated msg_id replaces the earlier row.
        db.execSQL("CREATE TABLE IF NOT EXISTS read_status ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msg_id LONG UNIQUE ON CONFLICT REPLACE," + "thread_id LONG,"
                + "read INTEGER DEFAULT 1," + "seen INTEGER DEFAULT 1," + "type INTEGER" + ");");
    }

    /**
     * 创建车票信息表
     */
    public void createRailwayTicketTable(SQLiteDatabase db) {
        // Rows are unique per order_id, so inserting the same order again replaces it.
        db.execSQL("CREATE TABLE IF NOT EXISTS railwayticket ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "order_id TEXT UNIQUE ON CONFLICT REPLACE," + "thread_id LONG,"
                + "traintime LONG," + "alarmtime LONG," + "station TEXT" + ");");
    }

    /**
     * 创建状态表
     */
    public void createStateTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS state (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msg_id LONG," + "msg_thread_id LONG" + ");");
    }

    /**
     * Reads every number_notifi2 row into a phone label model, taking columns in the projection
     * order; on any exception it returns the labels read so far, possibly none.
     */
    private ArrayList loadPhoneLabels(SQLiteDatabase db) {
        Cursor cur = null;
        ArrayList result = new ArrayList();
        try {
            cur = db.query("number_notifi2", new String[] {
                    "number", "name", "actions", "icon_url", "update_date"
            }, null, null, null, null, null);
            // An empty table skips the loop and returns an empty list.
            if ((cur != null) && (cur.moveToFirst())) {
                do {
                    AchieveInfo.PhoneLabelPublicModel info = AchieveInfo.PhoneLabelPublicModel
                            .createNew();

                    info.setNumber(cur.getString(0));
                    info.setName(cur.getString(1));
                    info.setNumberActions(cur.getString(2));

                    info.setIconUrl(cur.getString(3));

                    info.setUpdateDate(cur.getLong(4));

                    result.add(info);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            CursorUtils.close(cur);
        }
        return result;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        // The checks are independent and run in order, so a database at version 1 passes through
        // every step down to the state table.
        if (oldV < 2) {
            createReadStatusTable(db);
        }

        if (oldV < 3) {
            createNumberNotifiTable(db);
            // Copies rows by column position, so number_notifi must exist and have the same
            // six-column layout as number_notifi2.
            db.execSQL("INSERT INTO number_notifi2 SELECT * FROM number_notifi");
            db.execSQL("drop table if exists number_notifi");
        }

        if (oldV < 4) {
            createSmsClassifyTable(db);
            // Same positional copy: sms_classify must exist and line up with the five columns of
            // sms_classify2.
            db.execSQL("INSERT INTO sms_classify2 SELECT * FROM sms_classify");
            db.execSQL("drop table if exists sms_classify");
        }

        if (oldV < 5) {
            // 创建所有新表结构
            createFavoritesTable(db);
            createUrlNumberTable(db);
            createSmsClassifyTable(db);
            createTopTable(db);
            createReadStatusTable(db);
            // 删除sms表
            db.execSQL("drop table if exists sms");

            // 备份号码标签数据后删除表
            ArrayList phoneLabels = loadPhoneLabels(db);
            // The labels must be read and saved before number_notifi2 is dropped; from version 2,
            // for example, step 3 fills that table and this step moves its rows out.
            PhoneLabelStore.save(context, phoneLabels);

            db.execSQL("drop table if exists number_notifi2");
        }

        if (oldV < 6) {
            // 创建车票信息表
            createRailwayTicketTable(db);
        }
        // Tables created during an upgrade from below 6 already have these columns from
        // createRailwayTicketTable, and adding them again would fail on a duplicate column name.
        if (oldV == 6) {
            db.execSQL("ALTER TABLE railwayticket ADD COLUMN traintime LONG");
            db.execSQL("ALTER TABLE railwayticket ADD COLUMN alarmtime LONG");
        }
        
        // Every old version except 8 gets the state table, and IF NOT EXISTS makes the call
        // harmless when the table is already there.
        if(oldV != 8){
            createStateTable(db);
        }
    }
}
