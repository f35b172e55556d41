package com.baidu.zeus;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Results whose upload failed, kept in table unfinish_trans (_id, content: the JSON array) until
 * a later upload succeeds.
 */
public class ResultDatabase extends SQLiteOpenHelper {
    private static ResultDatabase instance;

    public final Context context;
    public final SQLiteDatabase db;

    private ResultDatabase(Context context) {
        super(context, "zeus_result.db", null, 1);
        this.context = context;
        db = getWritableDatabase();
    }

    public static synchronized ResultDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ResultDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE unfinish_trans (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long saveResult(String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        return db.insert("unfinish_trans", null, values);
    }

    public void saveResult(int id, String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        db.update("unfinish_trans", values, "_id=?", new String[] { String.valueOf(id) });
    }
}
