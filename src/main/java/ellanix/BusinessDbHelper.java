/*
 * Creates the "unsubscribe" database at version 1 with one business table whose columns are those
 * named in BusinessColumns.PROJECTION. BusinessDao.getDatabase constructs it, passing itself as
 * owner, and asks it for the writable database. The onUpgrade method has an empty body.
 */
package ellanix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class BusinessDbHelper extends SQLiteOpenHelper {
    final BusinessDao owner;

    public BusinessDbHelper(BusinessDao dao, Context context) {
        super(context, "unsubscribe", null, 1);
        this.owner = dao;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        createTables(database);
    }

    private void createTables(SQLiteDatabase database) {
        StringBuilder builder = new StringBuilder();
        // _id AUTOINCREMENT means row ids are never reused after a delete.
        builder.append("CREATE TABLE ").append("business").append(" (").append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // describe is UNIQUE NOT NULL and is the key BusinessDao.update and sync match on. Apart
        // from _id, unsubscribedate and data are the only columns that accept NULL.
        builder.append("describe TEXT UNIQUE NOT NULL, ").append("price TEXT NOT NULL, ").append("applydate LONG NOT NULL, ").append("unsubscribedate LONG, ").append("status TEXT NOT NULL, ").append("data TEXT, ").append("number TEXT NOT NULL, ").append("smsfrom TEXT NOT NULL").append(");");
        database.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
