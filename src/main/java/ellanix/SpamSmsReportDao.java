/*
 * Stores spam reports locally through a process-wide singleton that lazily opens one writable
 * database and reopens it if it was closed. Inserts write a model's fields, updates rewrite the
 * status fields of rows matched by msg_id, and reads map rows back with
 * ReportSpamSmsModel.fromCursor, ordered by date text descending. Failures in these methods are
 * swallowed and come back as 0, null or an empty list.
 */
package ellanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 垃圾短信举报处理.
 */
public class SpamSmsReportDao {

	private Context appContext;

	private SQLiteDatabase database;

	private static SpamSmsReportDao instance;

	private SpamSmsReportDao(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance. The context passed on
	 * later calls is ignored.
	 */
	public static synchronized SpamSmsReportDao getInstance(Context context) {
		if (instance == null) {
			instance = new SpamSmsReportDao(context);
		}
		return instance;
	}

	/**
	 * Reuses the cached handle while it is open and otherwise opens it again through a new helper.
	 * Errors from opening reach the public methods, which catch them.
	 */
	private SQLiteDatabase openDatabase() {
		if (database == null || !database.isOpen()) {
			// 捕获打开数据库时发生的异常并重新抛出，确保程序不继续执行
			try {
				SpamSmsDbHelper helper = new SpamSmsDbHelper(appContext);
				database = helper.getWritableDatabase();
			} catch (Exception e) {
				throw e;
			}
		}
		return database;
	}

	private SQLiteDatabase queryDatabase() {
		return openDatabase();
	}

	/**
	 * Returns the new row id, -1 when SQLite reports a failed insert, or 0 for a null model or an
	 * exception. Because sid replaces on conflict, inserting a known sid swaps out the old row.
	 */
	public long insertReport(ReportSpamSmsModel model) {
		long result = 0;
		if (model != null) {
			try {
				SQLiteDatabase db = openDatabase();
				ContentValues values = new ContentValues();
				values.put(SpamSmsColumns.MSG_ID, Integer.valueOf(model.getMsgId()));
				values.put(SpamSmsColumns.SID, model.getSid());
				values.put(SpamSmsColumns.STATE, Integer.valueOf(model.getState()));
				values.put(SpamSmsColumns.SUBSTATE, model.getSubstate());
				values.put(SpamSmsColumns.SUBSTATE_DESC, model.getSubstateDesc());
				values.put(SpamSmsColumns.DATE, model.getDate());
				values.put(SpamSmsColumns.COMPLAIN_DATE, model.getComplainDate());
				result = db.insert(SpamSmsDbHelper.TABLE, null, values);
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Overwrites sid, state, substate, substatedesc and date on every row with the model's msg_id,
	 * leaving complaindate unchanged. Returns the number of rows changed, or 0 for a null model or
	 * an error.
	 */
	public int updateReport(ReportSpamSmsModel model) {
		int result = 0;
		if (model != null) {
			try {
				SQLiteDatabase db = openDatabase();
				ContentValues values = new ContentValues();
				values.put(SpamSmsColumns.SID, model.getSid());
				values.put(SpamSmsColumns.STATE, Integer.valueOf(model.getState()));
				values.put(SpamSmsColumns.SUBSTATE, model.getSubstate());
				values.put(SpamSmsColumns.SUBSTATE_DESC, model.getSubstateDesc());
				values.put(SpamSmsColumns.DATE, model.getDate());
				result = db.update(SpamSmsDbHelper.TABLE, values, SpamSmsColumns.MSG_ID + " = ?", new String[] { String.valueOf(model.getMsgId()) });
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * When several rows share a msg_id, the one with the greatest date text is returned.
	 */
	public ReportSpamSmsModel findReportByMsgId(String msgId) {
		Cursor cursor = null;
		ReportSpamSmsModel model = null;
		try {
			cursor = queryDatabase().query(SpamSmsDbHelper.TABLE, SpamSmsColumns.COLUMNS, SpamSmsColumns.MSG_ID + " = ?", new String[] { msgId }, null, null,
					SpamSmsColumns.DATE + " DESC");
			if (cursor != null && cursor.moveToNext()) {
				model = ReportSpamSmsModel.fromCursor(cursor);
			}
		} catch (Exception e) {
		} finally {
			closeCursor(cursor);
		}
		return model;
	}

	/**
	 * The list holds ReportSpamSmsModel items and stays empty if the query fails.
	 */
	public ArrayList loadAllReports() {
		Cursor cursor = null;
		ArrayList reports = new ArrayList();
		try {
			cursor = queryDatabase().query(SpamSmsDbHelper.TABLE, SpamSmsColumns.COLUMNS, null, null, null, null, SpamSmsColumns.DATE + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				reports.add(ReportSpamSmsModel.fromCursor(cursor));
			}
		} catch (Exception e) {
		} finally {
			closeCursor(cursor);
		}
		return reports;
	}

	private static void closeCursor(Cursor cursor) {
		try {
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
		}
	}
}
