/*
 * Supplies a writable shop database, building a new ShopDbHelper on each call.
 */
package ellanix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ShopDbProvider implements DatabaseFactory {
    @Override
    public SQLiteDatabase getDatabase(Context context) {
        return new ShopDbHelper(context).getWritableDatabase();
    }
}
