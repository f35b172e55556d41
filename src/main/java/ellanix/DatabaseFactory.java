package ellanix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the database behind content URIs registered under the factory's class name.
 */
public interface DatabaseFactory {
    SQLiteDatabase getDatabase(Context context);
}
