/*
 * Opens or creates the SQLite file holding spam reports, and on first creation builds the single
 * report table at version 1.
 */
package ellanix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SpamSmsDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "bd12321.db";
	static final String TABLE = "report_spamsms_12321";
	private Context appContext;
	private static final int DATABASE_VERSION = 1;

	SpamSmsDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		appContext = context.getApplicationContext();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Do nothing, never used for now.
	}

	private void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		// sid is UNIQUE ON CONFLICT REPLACE, so inserting a row whose sid already exists deletes
		// the old row and adds a new one with a new _id. Null sids do not conflict with each
		// other. msg_id is NOT NULL but not unique.
		builder.append("CREATE TABLE ").append(TABLE).append(" (").append(SpamSmsColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(SpamSmsColumns.MSG_ID).append(" INTEGER NOT NULL,").append(SpamSmsColumns.SID).append(" TEXT UNIQUE ON CONFLICT REPLACE,")
				.append(SpamSmsColumns.STATE).append(" INTEGER,").append(SpamSmsColumns.SUBSTATE).append(" TEXT,").append(SpamSmsColumns.SUBSTATE_DESC)
				.append(" TEXT,").append(SpamSmsColumns.DATE).append(" TEXT,").append(SpamSmsColumns.COMPLAIN_DATE).append(" TEXT,")
				.append(SpamSmsColumns.EXT_VALUE1).append(" TEXT,").append(SpamSmsColumns.EXT_VALUE2).append(" TEXT").append(");");
		db.execSQL(builder.toString());
	}
}
