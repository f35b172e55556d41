/*
 * Defines the medal table, seeds it, and reads it back as MedalItem objects. createTable runs the
 * CREATE statement and inserts eighteen fixed rows with ids 1 to 18. updateMedalIcon later
 * rewrites one row's icon column. getMedals reads through AccountDatabaseHelper.query2 and
 * medalUri rather than a SQLiteDatabase, and it reads columns by position, so it depends on the
 * column order in SQL_CREATE_MEDAL.
 */
package ellanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.daldato.optimizer.module.account.db.AccountDbProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 徽章表定义
 */
public class MedalTable implements BaseColumns {
    /**
     * Queries go through this content URI, which is the provider's base URI with the "medal_table"
     * segment appended; TABLE_NAME is used only by the direct SQLiteDatabase calls.
     */
    private static final Uri medalUri = Uri.withAppendedPath(AccountDbProvider.contentUri, "medal_table");

    public static final String TABLE_NAME = "medal";

    public static final String COLUMN_NAME = "medal_name";
    public static final String COLUMN_ICON = "medal_icon";
    public static final String COLUMN_SHARE = "medal_share_str";
    public static final String COLUMN_SHARE_GUIDE = "medal_share_guide_str";

    /**
     * IF NOT EXISTS guards only the CREATE, and the seeding inserts still run. createTable must
     * therefore run only where ids 1 to 18 are absent, because _id is the primary key and a
     * duplicate insert makes execSQL throw.
     */
    private static final String SQL_CREATE_MEDAL = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + " (_id INTEGER PRIMARY KEY," +
            COLUMN_NAME + " TEXT," +
            COLUMN_ICON + " TEXT," +
            COLUMN_SHARE + " TEXT," +
            COLUMN_SHARE_GUIDE + " TEXT);";

    /**
     * The placeholders bind in the listed order, so each args array is id, name, icon, share,
     * share guide.
     */
    private static final String SQL_INSERT_DATA = "INSERT INTO " +
            TABLE_NAME + "(_id, " + COLUMN_NAME + ", " + COLUMN_ICON + ", " + COLUMN_SHARE + ", " + COLUMN_SHARE_GUIDE + ") VALUES(?, ?, ?, ?, ?)";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_MEDAL);
        // Every row stores the same value for share and share guide. The icon column holds either
        // a short value or a full image address, and getMedals passes either one unchanged to
        // MedalItem.setIcon.
        execSql(db, SQL_INSERT_DATA, new Object[]{1, "探索专家", "0", "0", "0"});
        execSql(db, SQL_INSERT_DATA, new Object[]{2, "清理小能手", "1", "1", "1"});
        execSql(db, SQL_INSERT_DATA, new Object[]{3, "清理达人", "http://static.example/apks/icon/medalthr.png", "2", "2"});
        execSql(db, SQL_INSERT_DATA, new Object[]{4, "清理专家", "http://static.example/apks/icon/medalzhuanjia.png", "3", "3"});
        execSql(db, SQL_INSERT_DATA, new Object[]{5, "登录达人", "http://static.example/apks/icon/medalfiv.png", "4", "4"});
        execSql(db, SQL_INSERT_DATA, new Object[]{6, "加速短工", "2", "5", "5"});
        execSql(db, SQL_INSERT_DATA, new Object[]{7, "加速工长", "http://static.example/apks/icon/medaleit.png", "6", "6"});
        execSql(db, SQL_INSERT_DATA, new Object[]{8, "加速厂长", "http://static.example/apks/icon/medalsev.png", "7", "7"});
        execSql(db, SQL_INSERT_DATA, new Object[]{9, "体检护工", "3", "8", "8"});
        execSql(db, SQL_INSERT_DATA, new Object[]{10, "体检医生", "http://static.example/apks/icon/medalten.png", "9", "9"});
        execSql(db, SQL_INSERT_DATA, new Object[]{11, "体检名医", "http://static.example/apks/icon/medalele.png", "10", "10"});
        execSql(db, SQL_INSERT_DATA, new Object[]{12, "标记小白", "http://static.example/apks/icon/medaltwe.png", "11", "11"});
        execSql(db, SQL_INSERT_DATA, new Object[]{13, "标记能手", "http://static.example/apks/icon/medalthi.png", "12", "12"});
        execSql(db, SQL_INSERT_DATA, new Object[]{14, "标记天才", "http://static.example/apks/icon/medalfot.png", "13", "13"});
        execSql(db, SQL_INSERT_DATA, new Object[]{15, "安全大师", "http://static.example/apks/icon/medalfit.png", "14", "14"});
        execSql(db, SQL_INSERT_DATA, new Object[]{16, "粉丝头衔", "http://static.example/apks/icon/medalsit.png", "15", "15"});
        execSql(db, SQL_INSERT_DATA, new Object[]{17, "绿色和平", "http://static.example/apks/icon/greenpeace.png", "16", "16"});
        execSql(db, SQL_INSERT_DATA, new Object[]{18, "十万金主", "http://static.example/apks/icon/shiwanjinzhu.png", "17", "17"});
    }

    static void execSql(SQLiteDatabase db, String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    /**
     * Matches the row by _id, bound as a string argument; if no row has that id nothing changes,
     * and the returned row count is discarded.
     */
    static void updateMedalIcon(SQLiteDatabase db, int id, String icon) {
        ContentValues cv = new ContentValues();
        cv.put(MedalTable.COLUMN_ICON, icon);
        db.update(MedalTable.TABLE_NAME, cv, MedalTable._ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * A null projection returns every column, and the loop reads them as indexes 0 to 4. For
     * seeded row 3 that gives id 3, its name, an image address as iconStr and "2" for both share
     * strings. A null cursor or an empty table yields an empty list, never null.
     */
    public List /* MedalItem */getMedals(Context context) {
        List medals = new ArrayList();

        Cursor cursor = AccountDatabaseHelper.getInstance(context).query2(medalUri, null, null, null, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                MedalItem item = new MedalItem();
                item.id = cursor.getInt(0);
                item.name = cursor.getString(1);
                String iconStr = cursor.getString(2);
                String shareStr = cursor.getString(3);
                String shareGuideStr = cursor.getString(4);

                item.setShareText(context, shareStr);
                item.setIcon(context, iconStr);
                item.setShareGuide(shareGuideStr);

                medals.add(item);
            }

            cursor.close();
        }

        return medals;
    }
}
