/*
 * Defines a skill table whose rows map an id to an action string, which is mostly a fully
 * qualified class name. createTable creates the table and inserts eight fixed rows with ids 1 to
 * 8. getSkillAction looks up one action by id through AccountDatabaseHelper.query2 and skillUri.
 * As with the medal table, the inserts fail if these ids already exist.
 */
package ellanix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.daldato.optimizer.module.account.db.AccountDbProvider;

/**
 * 技能表
 */
public class SkillTable implements BaseColumns {
    private static final Uri skillUri = Uri.withAppendedPath(AccountDbProvider.contentUri, "skill_table");

    public static final String TABLE_NAME = "skill";

    public static final String COLUMN_NAME = "skill_name";
    public static final String COLUMN_ACTION = "skill_action";

    private static final String SQL_CREATE_SKILL = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + " (_id INTEGER PRIMARY KEY," +
            COLUMN_NAME + " TEXT," +
            COLUMN_ACTION + " TEXT);";

    /**
     * The placeholders bind in the order id, name, action.
     */
    private static final String SQL_INSERT_DATA = "INSERT INTO " +
            TABLE_NAME + "(_id, " + COLUMN_NAME + ", " + COLUMN_ACTION + ") " + "VALUES(?, ?, ?)";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_SKILL);
        execSql(db, SQL_INSERT_DATA, new Object[]{1, "手机加速", "com.daldato.optimizer.module.accelerate.PhoneAccActivity"});
        execSql(db, SQL_INSERT_DATA, new Object[]{2, "一键优化", "cn.com.valrerix.android.mainui.MainActivity"});
        execSql(db, SQL_INSERT_DATA, new Object[]{3, "垃圾清理", "com.daldato.optimizer.module.space.SpaceClearActivity"});
        execSql(db, SQL_INSERT_DATA, new Object[]{4, "签到任务", "com.daldato.optimizer.module.account.ui.activity.DailyTaskActivity"});
        execSql(db, SQL_INSERT_DATA, new Object[]{5, "登录", "com.daldato.optimizer.bdpassport.LoginActivity"});
        // Row 6 stores an empty action, so getSkillAction returns "" for id 6, which differs from
        // the null it returns when no row matches.
        execSql(db, SQL_INSERT_DATA, new Object[]{6, "陌生号码标注", ""});
        execSql(db, SQL_INSERT_DATA, new Object[]{7, "开启收件箱", "com.daldato.optimizer.module.mms.ui.ConversationList"});
        execSql(db, SQL_INSERT_DATA, new Object[]{8, "安全支付", "com.daldato.optimizer.module.paysecurity.PaymentEnterActivity"});
    }

    static void execSql(SQLiteDatabase db, String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    /**
     * Binds id as a string in the selection; because _id is the primary key, at most one row
     * matches. It reads column index 2, the action, in CREATE order. A null cursor or an unknown
     * id returns null.
     */
    public String getSkillAction(Context context, int id) {
        String action = null;

        Cursor cursor = AccountDatabaseHelper.getInstance(context).query2(skillUri,
                null, "_id=?", new String[]{String.valueOf(id)}, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                action = cursor.getString(2);
            }

            cursor.close();
        }

        return action;
    }
}
