/*
 * Opens "app_history_recording.db" at schema version 1 and creates the history table. onUpgrade
 * reruns creation, which leaves an existing table unchanged because of IF NOT EXISTS.
 */
package ellanix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDbHelper extends SQLiteOpenHelper {

	public HistoryDbHelper(Context context) {
        super(context, "app_history_recording.db", null, 1);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		HistoryStore.createTable(db);
	}

	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
    }
}
