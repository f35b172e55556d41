/*
 * Owns the task SQLite table. It creates and seeds the table, offers small helpers to add columns
 * and update scores, and reads rows back through the account database helper as NormalTask or
 * AchievementTask objects. A row's task_medal_id decides its kind: -1 marks a daily task of type
 * 1, and any other value an achievement task of type 2. Every reader passes its cursor to
 * fillTask, which maps columns by position and fills the fields that belong to the chosen type.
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

public class TaskTable implements BaseColumns {

    private static final String TABLE_NAME = "task";

    /**
     * Reads go through this content URI with path task_table, not through TABLE_NAME directly.
     */
    private static final Uri taskUri = Uri.withAppendedPath(AccountDbProvider.contentUri, "task_table");

    /**
     * Seeds 23 rows, each with task_guid equal to its id minus one as text. Ids 1-4 and 22 have
     * medal -1 and become daily tasks, while ids 5-21 and 23 have medal ids 1 to 18 and become
     * achievement tasks. Only id 21 has non-zero start and end times. The inserts are plain, so a
     * run on an already seeded table hits the _id primary key and execSQL throws.
     */
    public static void createTaskTable(SQLiteDatabase db) {

        String sqlCreate = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID                    + " INTEGER PRIMARY KEY,"
                + "task_name"            +" TEXT,"
                + "task_skill_id"        +" INTEGER,"
                + "task_score"           +" INTEGER,"
                + "task_length"          +" INTEGER,"
                + "task_icon"            +" TEXT,"
                + "task_medal_id"        +" INTEGER,"
                + "task_guid"            +" TEXT,"
                + "task_start_time"      +" INTEGER,"
                + "task_end_time"        +" INTEGER"
                +");";

        db.execSQL(sqlCreate);

        // 成就任务，奖章编号不为-1，每日任务奖章编号为-1
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {
                        1,"签到任务",4,1,1,"0",-1,"0",0,0}
        );
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{2,"手机加速",1,4,1,"1",-1,"1",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{3,"一键优化",2,3,1,"2",-1,"2",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{4,"垃圾清理",3,4,1,"3",-1,"3",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{5,"",-1,0,1,"",1,"4",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{6,"",3,5,1,"",2,"5",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{7,"",3,10,5,"",3,"6",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{8,"",3,20,10,"",4,"7",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{9,"",5,30,1,"",5,"8",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{10,"",1,5,1,"",6,"9",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{11,"",1,10,5,"",7,"10",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{12,"",1,20,10,"",8,"11",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{13,"",2,5,1,"",9,"12",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{14,"",2,10,5,"",10,"13",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{15,"",2,20,10,"",11,"14",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{16,"",6,5,1,"",12,"15",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{17,"",6,10,5,"",13,"16",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{18,"",6,20,10,"",14,"17",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{19,"",7,30,1,"",15,"18",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{20,"",-1,0,1,"",16,"19",0,0});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{21,"",3,0,1,"",17,"20",1441036800000L,1441900799000L});
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{
                        22,"露脸奖",4,1,1,"4",-1,"21",0,0}
        );
        execWithArgs(db,"INSERT INTO " + TABLE_NAME + "(_id, task_name, task_skill_id, task_score, task_length, task_icon, task_medal_id, task_guid, task_start_time, task_end_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{
                        23,"十万金主",8,5,1,"",18,"22",0,0}
        );
    }

    /**
     * Passes values as execSQL bind arguments instead of concatenating them; LevelTable seeds its
     * rows through this helper too.
     */
    static void execWithArgs(SQLiteDatabase db, String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    /**
     * Name and type are concatenated straight into the statement, so both must already be valid
     * SQL. SQLite appends the new column after task_end_time, which keeps the positional reads in
     * fillTask lined up.
     */
    static void addColumn(SQLiteDatabase db, String name, String type) {
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + name + " " + type);
    }

    /**
     * Sets task_score on the row with this _id; an id with no row changes nothing.
     */
    static void updateTaskScore(SQLiteDatabase db, int taskId, int score) {
        ContentValues cv = new ContentValues();
        cv.put("task_score", score);
        db.update(TABLE_NAME, cv, _ID + "=?", new String[]{String.valueOf(taskId)});
    }

    /**
     * Returns null when the cursor is null or empty. Column 6 (task_medal_id) picks the class: -1
     * gives a NormalTask and anything else an AchievementTask. The type is set before fillTask
     * because fillTask branches on it. With the seed data, id 22 yields a NormalTask and id 23 an
     * AchievementTask.
     */
    public TaskBase getTask(Context context, int taskId) {
        Cursor query =  AccountDatabaseHelper
                .getInstance(context).query2(taskUri,
                        null, _ID+"=?", new String[]{String.valueOf(taskId)}, null, null, null);
        TaskBase task =null;

        if (query != null) {
            if (query.moveToFirst()) {
                if (query.getInt(6) ==-1){
                    task = new NormalTask();
                    task.type = 1;
                } else {
                    task = new AchievementTask();
                    task.type = 2;
                }
                fillTask(context,task, query);
            }
            query.close();
        }
        return task;
    }

    /**
     * Returns null for a missing id and also for a daily task; for example id 2 gives null because
     * its medal id is -1.
     */
    public AchievementTask getAchievementTask(Context context, int taskId) {
        TaskBase task = getTask(context,taskId);

        if (task == null){
            return null;
        }

        if (task.type == 2) {
            return (AchievementTask)task;
        } else {
            return null;
        }
    }

    /**
     * The text argument "-1" still matches the INTEGER column, because SQLite applies numeric
     * affinity to a value compared with an INTEGER column. No sort order is passed. With the seed
     * data the list holds ids 1-4 and 22.
     */
    public List getNormalTasks(Context context) {
        List normalTasks = new ArrayList();
        Cursor query =  AccountDatabaseHelper.getInstance(context).query2(taskUri,
                null, "task_medal_id=?", new String[]{"-1"}, null, null, null);

        if (query!=null){
            while (query.moveToNext()){
                NormalTask task = new NormalTask();
                task.type = 1;
                fillTask(context, task, query);
                normalTasks.add(task);
            }
            query.close();
        }
        return normalTasks;
    }

    /**
     * Complements getNormalTasks by returning every row whose medal id is not -1, which is 18 rows
     * in the seed data. A row with a NULL medal id would match neither query, since any comparison
     * with NULL is not true in SQL.
     */
    public List getAchievementTasks(Context context) {
        List achievementTasks = new ArrayList();
        Cursor query =  AccountDatabaseHelper.getInstance(context).query2(taskUri,
                null, "task_medal_id !=?", new String[]{"-1"}, null, null, null);

        if (query != null) {
            while (query.moveToNext()) {
                AchievementTask achievementTask = new AchievementTask();
                achievementTask.type = 2;
                fillTask(context, achievementTask, query);
                achievementTasks.add(achievementTask);
            }
            query.close();
        }
        return achievementTasks;
    }

    /**
     * Reads by column index, so it relies on the cursor returning every column in CREATE TABLE
     * order, from 0 (_id) to 9 (task_end_time). Achievement tasks take medal id, guid and time
     * range but not the icon, while daily tasks take only icon and guid. A type other than 1 or 2
     * gets just the five common fields.
     */
    private void fillTask(Context context, TaskBase task, Cursor query) {
        task.id = query.getInt(0);
        task.name = query.getString(1);
        task.skillId = query.getInt(2);
        task.score = query.getInt(3);
        task.length = query.getInt(4);
        if (task.type ==2){
            AchievementTask achievementTask = (AchievementTask) task;
            achievementTask.medalId = query.getInt(6);
            long startTime = query.getLong(8);
            long endTime = query.getLong(9);
            achievementTask.setGuid(context,query.getString(7));
            achievementTask.setTimeRange(startTime, endTime);
        } else if (task.type ==1){
            NormalTask normalTask = (NormalTask) task;
            normalTask.icon = query.getString(5);
            normalTask.setGuid(context,query.getString(7));
        }
    }

}
