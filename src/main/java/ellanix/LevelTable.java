/*
 * Creates and seeds the level SQLite table, and reads one level back through the account database
 * helper as a UserLevel. createLevelTable inserts ten fixed rows with explicit _id values, and
 * getUserLevel later looks up one of those rows by _id and maps its columns by position.
 */
package ellanix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.daldato.optimizer.module.account.db.AccountDbProvider;

public class LevelTable implements BaseColumns {

    private static final String TABLE_NAME = "level";
    /**
     * Queries in getUserLevel go through this content URI, built by appending user_level_table to
     * the provider's base URI, not through TABLE_NAME directly.
     */
    private static final Uri levelUri = Uri.withAppendedPath(AccountDbProvider.contentUri, "user_level_table");

    /**
     * Seeds ids 1 to 10 with level_score rising from 0 to 540, level_icon equal to the id minus
     * one as text, and level_status 0 for id 1, 1 for ids 2-4, 2 for ids 5-7 and 3 for ids 8-10.
     * IF NOT EXISTS guards only the CREATE, so a second run on a seeded table hits the _id primary
     * key and execSQL throws.
     */
    public static void createLevelTable(SQLiteDatabase db) {

        String sqlCreate = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID                    + " INTEGER PRIMARY KEY,"
                + "level_score"          +" INTEGER,"
                + "level_name"           +" TEXT,"
                + "level_icon"           +" TEXT,"
                + "level_status"         +" INTEGER"
                +");";

        db.execSQL(sqlCreate);

        TaskTable.execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, level_score, level_name, level_icon, level_status) VALUES(?, ?, ?, ?, ?)",
                new Object[]{
                        1,0,"新手上路","0",0}
        );
        TaskTable.execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, level_score, level_name, level_icon, level_status) VALUES(?, ?, ?, ?, ?)",
                new Object[]{2,20,"小卫队长","1",1});
        TaskTable.execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, level_score, level_name, level_icon, level_status) VALUES(?, ?, ?, ?, ?)",
                new Object[]{3,50,"小卫雷神","2",1});
        TaskTable.execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, level_score, level_name, level_icon, level_status) VALUES(?, ?, ?, ?, ?)",
                new Object[]{4,90,"小卫钢铁侠","3",1});
        TaskTable.execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, level_score, level_name, level_icon, level_status) VALUES(?, ?, ?, ?, ?)",
                new Object[]{5,140,"小卫蜘蛛侠","4",2});
        TaskTable.execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, level_score, level_name, level_icon, level_status) VALUES(?, ?, ?, ?, ?)",
                new Object[]{6,200,"小卫闪电侠","5",2});
        TaskTable.execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, level_score, level_name, level_icon, level_status) VALUES(?, ?, ?, ?, ?)",
                new Object[]{7,270,"小卫绿箭侠","6",2});
        TaskTable.execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, level_score, level_name, level_icon, level_status) VALUES(?, ?, ?, ?, ?)",
                new Object[]{8,350,"小卫金刚狼","7",3});
        TaskTable.execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, level_score, level_name, level_icon, level_status) VALUES(?, ?, ?, ?, ?)",
                new Object[]{9,438,"小卫黄蜂侠","8",3});
        TaskTable.execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, level_score, level_name, level_icon, level_status) VALUES(?, ?, ?, ?, ?)",
                new Object[]{10,540,"小卫绿巨人","9",3});
    }

    /**
     * The returned id is always the requested id. Score, name and status come from columns 1, 2
     * and 4, so they rely on the CREATE TABLE column order. With a null or empty cursor they keep
     * UserLevel's defaults. For id 3 the seed row gives score 50 and status 1.
     */
    public UserLevel getUserLevel(Context context, int userLevelId) {
        UserLevel userLevel = new UserLevel();
        Uri userLevelUri = LevelTable.levelUri;
        Cursor query =  AccountDatabaseHelper.getInstance(context)
                .query2(userLevelUri, null, _ID+"=?",
                        new String[]{String.valueOf(userLevelId)}, null, null, null);
        userLevel.id = userLevelId;

        if (query != null) {
            if (query.moveToFirst()) {
                userLevel.score = query.getInt(1);
                // The icon comes from loadIcon with the level id; the level_icon column (index 3)
                // is not read here.
                userLevel.loadIcon(context,userLevel.id);
                userLevel.name = query.getString(2);
                userLevel.status = query.getInt(4);
            }
            // The cursor is closed whether or not a row matched.
            query.close();
        }
        return userLevel;
    }
}
