/*
 * Opens a SQLite database named account.db at schema version 5 through one shared instance. On
 * first use it creates the medal, task, level and skill tables. On upgrade it seeds or patches
 * rows step by step. onUpgrade runs in order each step whose condition matches the old version, so
 * a later step can rely on the earlier ones. It also wraps ContentResolver queries, returning null
 * instead of throwing.
 */
package ellanix;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class AccountDatabaseHelper extends SQLiteOpenHelper {
    private static String TAG = "AccountDbHelper";
    /**
     * Logging and stack traces below run only when this is true.
     */
    private static boolean DEBUG = false;

    /**
     * volatile pairs with the double-checked lock in getInstance so another thread never sees a
     * half-built instance.
     */
    private static volatile AccountDatabaseHelper instance;
    public Context appContext;
    private ContentResolver resolver;

    public static AccountDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountDatabaseHelper.class) {
                if (instance == null) {
                    instance = new AccountDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    private AccountDatabaseHelper(Context context) {
        // The shared instance keeps the application context, not the caller's, so it doesn't hold
        // an activity alive.
        super(context.getApplicationContext(), "account.db", null, 5);
        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MedalTable.createTable(db);
        TaskTable.createTaskTable(db);
        LevelTable.createLevelTable(db);
        SkillTable.createTable(db);
        if (DEBUG) Logger4.debug(TAG, "AccountDbHelper onCreate" + db.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps cascade: old version 1 runs all four, 2 runs the last three, and 4 runs only
        // upgradeToV4. Raising the version passed to super needs a matching new step here.
        if(oldVersion == 1){
        	upgradeToV1(db);
        }
        if(oldVersion <= 2) {
        	upgradeToV2(db);
        }
        if (oldVersion <= 3) {
            upgradeToV3(db);
        }
        if (oldVersion <= 4) {
            upgradeToV4(db);
        }
    }

    private void upgradeToV1(SQLiteDatabase db) {
    	/* 增加 medal id 16 为粉丝头衔 */
    	MedalTable.execSql(db, "INSERT INTO medal(_id, medal_name, medal_icon, medal_share_str, medal_share_guide_str)"
    			+ " VALUES(?, ?, ?, ?, ?)", new Object[]{16, "粉丝头衔", "http://icons.example/apks/icon/medalsit.png", "15", "15"});
    	
    	
    	MedalTable.updateMedalIcon(db, 3, "http://icons.example/apks/icon/medalthr.png");
    	MedalTable.updateMedalIcon(db, 4, "http://icons.example/apks/icon/medalzhuanjia.png");
    	MedalTable.updateMedalIcon(db, 5, "http://icons.example/apks/icon/medalfiv.png");
    	MedalTable.updateMedalIcon(db, 6, "2");
    	MedalTable.updateMedalIcon(db, 7, "http://icons.example/apks/icon/medaleit.png");
    	MedalTable.updateMedalIcon(db, 8, "http://icons.example/apks/icon/medalsev.png");
    	MedalTable.updateMedalIcon(db, 9, "3");
    	MedalTable.updateMedalIcon(db, 10, "http://icons.example/apks/icon/medalten.png");
    	MedalTable.updateMedalIcon(db, 11, "http://icons.example/apks/icon/medalele.png");
    	MedalTable.updateMedalIcon(db, 12, "http://icons.example/apks/icon/medaltwe.png");
    	MedalTable.updateMedalIcon(db, 13, "http://icons.example/apks/icon/medalthi.png");
    	MedalTable.updateMedalIcon(db, 14, "http://icons.example/apks/icon/medalfot.png");
    	MedalTable.updateMedalIcon(db, 15, "http://icons.example/apks/icon/medalfit.png");
		/* 增加 task id 20 为粉丝头衔任务 */
    	TaskTable.execWithArgs(db, "INSERT INTO task(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid)"
    			+ " VALUES(?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{20, "", -1, 0, 1, "", 16, ""});
    	if (DEBUG) Logger4.debug(TAG, "version:1 upgrade...");
    }

    /**
     * Adds start and end time columns to the task table first, because the task insert below fills
     * them, then adds a medal row and a task row that points to it through task_medal_id 17.
     */
    private void upgradeToV2(SQLiteDatabase db){
    	TaskTable.addColumn(db, "task_start_time", "INTEGER");
    	TaskTable.addColumn(db, "task_end_time", "INTEGER");
    	
    	/* 增加 medal id 17 为绿色和平勋章 */
    	MedalTable.execSql(db, "INSERT INTO medal(_id, medal_name, medal_icon, medal_share_str, medal_share_guide_str)"
    			+ " VALUES(?, ?, ?, ?, ?)", new Object[]{17, "绿色和平", "http://icons.example/apks/icon/greenpeace.png", "16", "16"});
    	
    	/* 增加 task id 21为绿色和平任务 */
    	TaskTable.execWithArgs(db, "INSERT INTO task(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time)"
    			+ " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{21, "", 3, 0, 1, "", 17, "20", 1441036800000L, 1441900799000L});
    	
    	if (DEBUG) Logger4.debug(TAG, "version:2 upgrade...");
    }

    private void upgradeToV3(SQLiteDatabase db) {
        /* 增加 task id 22 为露脸奖任务 */
        TaskTable.execWithArgs(db, "INSERT INTO task(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time)"
                + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{22, "露脸奖", 4, 1, 1, "4", -1, "21", 0, 0});

        TaskTable.updateTaskScore(db, 6, 5);
        TaskTable.updateTaskScore(db, 10, 5);
        TaskTable.updateTaskScore(db, 13, 5);
        TaskTable.updateTaskScore(db, 16, 5);

        if (DEBUG) Logger4.debug(TAG, "version:3 upgrade...");
    }

    /**
     * Task 23 refers to medal 18 and skill id 8, and this same step inserts both of those rows
     * just after it.
     */
    private void upgradeToV4(SQLiteDatabase db) {
        /* 增加 task id 23 为十万金主任务 */
        TaskTable.execWithArgs(db, "INSERT INTO task(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time)"
                + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{23, "十万金主", 8, 5, 1, "", 18, "22", 0, 0});

        /* 增加 medal id 18 为十万金主勋章 */
        MedalTable.execSql(db,"INSERT INTO medal(_id, medal_name, medal_icon, medal_share_str, medal_share_guide_str)"
                + " VALUES(?, ?, ?, ?, ?)", new Object[]{18, "十万金主", "http://icons.example/apks/icon/shiwanjinzhu.png", "17", "17"});

        /* 增加 skill id 8 为安全支付技能 */
        SkillTable.execSql(db, "INSERT INTO skill(_id, skill_name, skill_action)"
                + " VALUES(?, ?, ?)", new Object[]{8, "安全支付", "com.daldato.optimizer.module.paysecurity.PaymentEnterActivity"});
        if (DEBUG) Logger4.debug(TAG, "version:4 upgrade...");
    }


    /**
     * Passes uri, projection, selection, its args and sortOrder to the ContentResolver. Any
     * exception from the query yields null, so callers must handle a null cursor.
     */
    public Cursor query2(Uri uri, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
    	try{
    		return getResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    	}catch(Exception ex){
    		if(DEBUG) ex.printStackTrace();
    	}
        return null;
    }
    /**
     * The resolver is fetched once from the application context and cached for later queries.
     */
    private ContentResolver getResolver(){
    	if(resolver == null){
    		resolver = appContext.getContentResolver();
    	}
    	return resolver;
    }
}
