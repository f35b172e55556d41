/*
 * Opens the writable history database through a new HistoryDbHelper on each call; the helper
 * creates the table on first open.
 */
package ellanix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDbFactory implements DatabaseFactory {

    @Override
    public SQLiteDatabase getDatabase(Context context) {
        SQLiteOpenHelper helper = new HistoryDbHelper(context);
        return helper.getWritableDatabase();
    }

}
