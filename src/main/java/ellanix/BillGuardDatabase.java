/*
 * Wraps one shared writable SQLite database with three tables: anti-cost records
 * (billguardanticostLog), their per-day abnormal traffic rows (AbnormalTraffic), and a monitor
 * list (monitorlist). Records are inserted, found by package, and updated or deleted by _id.
 * recordTraffic creates or flags a record, then insertTraffic trims older traffic rows before
 * adding the new one. Record inserts and deletes also adjust the issue and fixed counters kept in
 * BillGuardPrefs. restoreFrom imports monitor-list entries from an older database file, and the
 * read helpers close the cursor they are given.
 */
package ellanix;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

public class BillGuardDatabase {

	private AntiCostDatabaseHelper helper;
	private SQLiteDatabase database;
	/**
	 * Created on the first getInstance call; later calls return the same object whatever context
	 * they pass.
	 */
	private static BillGuardDatabase sInstance;
	private Context context;

	/**
	 * Keeps only the application context so the shared instance does not hold a shorter-lived
	 * context, and opens the database at once so database is set before any query.
	 */
	private BillGuardDatabase(Context context) {
		helper = AntiCostDatabaseHelper.getInstance(context.getApplicationContext(), null, 2);
		this.context = context.getApplicationContext();
		open();
	}

	public static BillGuardDatabase getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new BillGuardDatabase(context);
		}
		return sInstance;
	}

	/**
	 * Opens the writable database once; later calls keep the existing handle.
	 */
	public void open() {
		if (database == null) {
			database = helper.getWritableDatabase();
		}
	}

	public int getVersion() {
		return database.getVersion();
	}

	/**
	 * Imports the old file's monitor list only when the current schema version is not newer than
	 * the old one. For example, current 2 with old 2 or 3 imports and returns true, while old 1
	 * returns false. The old database is closed in the finally block; an exception from opening it
	 * reaches the caller.
	 */
	public boolean restoreFrom(String oldUrl) {
		int currentVersion = getVersion();
		SQLiteDatabase oldDb = null;
		try {
			oldDb = SQLiteDatabase.openDatabase(oldUrl, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			if (oldDb != null && currentVersion <= oldDb.getVersion()) {
				loadMonitorLists(oldDb);
				return true;
			}
		} finally {
			if (oldDb != null) {
				oldDb.close();
			}
		}
		return false;
	}

	public Cursor query(String sql, String[] array) {
		return database.rawQuery(sql, array);
	}

	/**
	 * SQLException is caught and dropped, so callers cannot tell whether the statement ran.
	 */
	public void execute(String sql) {
		try {
			database.execSQL(sql);
		} catch (SQLException e) {
		}
	}

	// Runs a statement with bound arguments, ignoring SQL errors like execute(String)
	private void execute(String sql, Object[] args) {
		try {
			database.execSQL(sql, args);
		} catch (SQLException e) {
		}
	}

	public int boolToInt(boolean b) {
		return b ? 1 : 0;
	}

	/**
	 * Only 1 maps to true; 0 and any other stored value, such as 2, give false.
	 */
	public boolean intToBool(int i) {
		return i == 1 ? true : false;
	}

	// Inserts an anti-cost record and returns the stored copy
	public AntiCostRecord insertRecord(AntiCostRecord record) {
		AntiCostRecord lRecord = null;
		if (record != null) {
			// Name and package are bound through the argument array, while type, the three flags
			// as 0/1 and the date are written into the SQL text.
			String sql = "insert into billguardanticostLog"
					+ "(name , package , type , ischargeware , isnetware , isfakeware , date) "
					+ "values(? , ? , "
					+ record.getType() + " , " + boolToInt(record.isChargeware()) + " , "
					+ boolToInt(record.isNetware()) + " , " + boolToInt(record.isFakeware())
					+ ", " + record.getDate() + ")";
			// The issue counter rises before the insert runs and does not depend on whether the
			// insert succeeds.
			BillGuardPrefs.setAntiCostIssueCount(context,
					BillGuardPrefs.getAntiCostIssueCount(context) + 1);
			execute(sql, new Object[] { String.valueOf(record.getName()),
					String.valueOf(record.getPackageName()) });
			// Re-reading by package gives the caller the row with its generated _id; if several
			// rows share the package, the first row the query yields is returned.
			lRecord = findRecordByPackage(record.getPackageName());
		}
		return lRecord;
	}

	/**
	 * Returns null for a null or empty package or when no row matches; otherwise returns the first
	 * row the query yields.
	 */
	public AntiCostRecord findRecordByPackage(String pkg) {
		AntiCostRecord record = null;
		if (!TextUtils.isEmpty(pkg)) {
			Cursor cursor = query(
					"select * from billguardanticostLog where package=?",
					new String[] { pkg });
			ArrayList<AntiCostRecord> records = readRecords(cursor);
			if (records.size() > 0) {
				record = records.get(0);
			}
		}
		return record;
	}

	/**
	 * Writes the three flags and the type for the row with r's _id; name, package and date stay as
	 * stored.
	 */
	public synchronized void updateRecord(AntiCostRecord r) {
		if (r != null) {
			String sql = "update billguardanticostLog set ischargeware = "
					+ boolToInt(r.isChargeware()) + " , isnetware = "
					+ boolToInt(r.isNetware()) + " , isfakeware = "
					+ boolToInt(r.isFakeware()) + " , type = " + r.getType()
					+ " where _id = " + r.getId();
			execute(sql);
		}
	}

	// Deletes a record together with its traffic entries and updates the counters
	public synchronized void deleteRecord(AntiCostRecord r) {
		if (r != null) {
			// Traffic rows are deleted first, and only when the record is flagged as netware.
			if (r.isNetware()) {
				deleteTraffic(r);
			}
			String sql = "delete from billguardanticostLog where _id=" + r.getId();
			execute(sql);
			// Each delete moves one from the issue counter to the fixed counter, e.g. issue 3 and
			// fixed 1 become 2 and 2.
			BillGuardPrefs.setAntiCostFixedCount(context,
					BillGuardPrefs.getAntiCostFixedCount(context) + 1);
			BillGuardPrefs.setAntiCostIssueCount(context,
					BillGuardPrefs.getAntiCostIssueCount(context) - 1);
			AntiCostUtils.onRecordDeleted(context);
		}
	}

	/**
	 * Builds records only when the cursor has an _id column, otherwise returns an empty list. Each
	 * record is marked uninstalled when AppInfoManager has no info for its package, and app
	 * details are loaded only for installed ones. Any exception stops reading but keeps the
	 * records already built, and a non-null cursor is closed in the finally block.
	 */
	public ArrayList<AntiCostRecord> readRecords(Cursor cursor) {
		ArrayList<AntiCostRecord> records = new ArrayList<AntiCostRecord>();
		try {
			int idPos = cursor.getColumnIndex("_id");
			int namePos = cursor.getColumnIndex("name");
			int packagePos = cursor.getColumnIndex("package");
			int typePos = cursor.getColumnIndex("type");
			int datePos = cursor.getColumnIndex("date");
			int isChargeware = cursor.getColumnIndex("ischargeware");
			int isNetware = cursor.getColumnIndex("isnetware");
			int isFakeware = cursor.getColumnIndex("isfakeware");
			if (idPos >= 0) {
				while (cursor.moveToNext()) {
					AntiCostRecord r = new AntiCostRecord(cursor.getInt(idPos),
							cursor.getString(namePos),
							cursor.getString(packagePos),
							cursor.getInt(typePos), cursor.getLong(datePos), intToBool(cursor.getInt(isChargeware)),
									intToBool(cursor.getInt(isNetware)), intToBool(cursor.getInt(isFakeware)));
					r.uninstalled = AppInfoManager.getInstance(context).getAppInfo(r.getPackageName()) == null;
					if (!r.uninstalled) {
						r.setAppDetail(PackageHelper.getAppDetail(context, r.getPackageName()));
					}
					records.add(r);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return records;
	}

	/**
	 * For r's record and type, keeps at most the two newest rows (highest _id) whose date differs
	 * from r's date, and deletes the rest, including rows already dated like r. Example: rows _id
	 * 1 to 5 where 5 is today's; with r dated today the subquery keeps 4 and 3, so 1, 2 and 5 are
	 * deleted, and insertTraffic then adds the new row for today.
	 */
	public synchronized void deleteOldTraffic(TrafficRecord r) {
		if (r != null) {
			String delSql = "delete from AbnormalTraffic where malicecharge_id="
					+ r.getRecord().getId() + " and type = " + r.getType()
					+ " and _id not in  (select _id from AbnormalTraffic where malicecharge_id="
					+ r.getRecord().getId() + " and date <> " + r.getDate()
					+ " and type = " + r.getType() + "  ORDER BY _id DESC limit 2)";
			execute(delSql);
		}
	}

	/**
	 * The timestamp is reduced to its day start so one day's traffic shares a date. An unknown
	 * package gets a new record with type 2 and only the netware flag set; a known one is flagged
	 * netware if it was not already.
	 */
	public void recordTraffic(String pkg, long time, long flow, int type) {
		long t = DayTimeUtils.getDayStart(time);
		AntiCostRecord r = findRecordByPackage(pkg);
		if (r == null) {
			r = new AntiCostRecord(PackageHelper.getAppName(context, pkg), pkg,
					2, t, false, true, false);
			r = insertRecord(r);
		} else if (!r.isNetware()) {
			r.setNetware(true);
			updateRecord(r);
		}
		insertTraffic(new TrafficRecord(flow, t, r, type));
	}

	public synchronized void insertTraffic(TrafficRecord record) {
		if (record != null) {
			deleteOldTraffic(record);
			// Size is stored as a quoted text literal, while id, type and date are plain numbers.
			execute("insert into AbnormalTraffic"
					+ "(malicecharge_id , size , type , date "
					+ ") values(" + record.getRecord().getId()
					+ ",'" + record.getSize() + "'"
					+ "," + record.getType() + "," + record.getDate() + ")");
		}
	}

	/**
	 * Removes every traffic row of the record, across all types and dates.
	 */
	public synchronized void deleteTraffic(AntiCostRecord r) {
		if (r != null) {
			String sql = "delete from AbnormalTraffic where malicecharge_id = "
					+ r.getId();
			execute(sql);
		}
	}

	/**
	 * For a type of zero or below, finds the record by package and reads the size of its first
	 * traffic row of that type dated at today's day start. In every other case, including an empty
	 * package, no record or no such row, it returns 0.
	 */
	public long getTrafficSize(String pkg, int type) {
		long size = 0;
		if (!TextUtils.isEmpty(pkg)) {
			if (type <= 0) {
				AntiCostRecord record = findRecordByPackage(pkg);
				if (record != null) {
					String sql = "select size from AbnormalTraffic where malicecharge_id="
							+ record.getId() + " and type = " + type
							+ " and date = "
							+ DayTimeUtils.getDayStart(System.currentTimeMillis());
					Cursor curosr = database.rawQuery(sql, null);
					try {
						if (curosr.moveToNext()) {
							size = curosr.getLong(0);
						}
					} catch (Exception e) {
					} finally {
						if (curosr != null) {
							curosr.close();
						}
					}
				}
			}
		}
		return size;
	}

	// Queries the monitor list, optionally filtered by id and type
	public ArrayList queryMonitorList(int id, int filtertype) {
		String sqlMonitor = "select * from monitorlist";
		String sqlFilterType = " where ";
		// An id or type of 0 adds no filter. The first filter is joined with where and the second
		// with and: id 5 with type 2 gives select * from monitorlist where _id=5 and type=2, while
		// id 0 with type 2 gives where type=2.
		if (id != 0) {
			sqlFilterType += "_id=" + id;
			sqlMonitor = sqlMonitor + sqlFilterType;
			sqlFilterType = " and ";
		}
		if (filtertype != 0) {
			sqlFilterType += "type=" + filtertype;
			sqlMonitor = sqlMonitor + sqlFilterType;
		}
		Cursor cursor = query(sqlMonitor, null);
		return readMonitorItems(cursor);
	}

	// Whether the package is in the monitor list
	public boolean isMonitored(String packagename) {
		if (!TextUtils.isEmpty(packagename)) {
			String sql = "select _id from monitorlist where package_name = ?";
			Cursor cursor = database.rawQuery(sql, new String[] { packagename });
			if (cursor != null) {
				try {
					// Any row with the package counts, whatever its type; an exception falls
					// through to false.
					if (cursor.getCount() > 0) {
						return true;
					} else {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return false;
	}

	// Reads monitor list items from the cursor and closes it
	public ArrayList readMonitorItems(Cursor cursor) {
		ArrayList monitorItems = new ArrayList();
		if (cursor != null) {
			try {
				// Column indexes are read once after moving to the first row; an exception keeps
				// the items added so far.
				if (cursor.moveToFirst()) {
					int id = cursor.getColumnIndex("_id");
					int packagenameIndex = cursor.getColumnIndex("package_name");
					int nameIndex = cursor.getColumnIndex("name");
					int md5Index = cursor.getColumnIndex("smd5");

					int typeIndex = cursor.getColumnIndex("type");
					do {
						monitorItems.add(new MonitorItem(cursor.getInt(id),
								cursor.getString(packagenameIndex),
								cursor.getInt(typeIndex),
								cursor.getString(nameIndex),
								cursor.getString(md5Index)));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return monitorItems;
	}

	// Inserts a monitor list item unless it already exists
	public synchronized void insertMonitorItem(MonitorItem monitorItem) {
		// Duplicates are judged by package name and type only, so the same package can be listed
		// once per type.
		MonitorItem item = findMonitorItem(monitorItem);
		if (item != null) {
			return;
		}
		String sql = "insert into monitorlist"
				+ "(package_name , name , smd5 , type)" + " values(?,?,?,"
				+ monitorItem.getType() + ")";
		execute(sql, new Object[] { String.valueOf(monitorItem.getPackageName()),
				String.valueOf(monitorItem.getName()),
				String.valueOf(monitorItem.getMd5()) });
	}

	// Deletes a monitor list item
	public synchronized void deleteMonitorItem(String packagename, int type) {
		String sql = "delete from monitorlist where package_name = ? and type = "
				+ type;
		execute(sql, new Object[] { String.valueOf(packagename) });
	}

	// Imports monitor list entries from an older database
	private void loadMonitorLists(SQLiteDatabase old) {
		// Packages marked action 1 in the old table lose their type-0 entry in the current table.
		final Cursor autoCursor = old.rawQuery(
				"select package_name from monitorlist where action = 1", null);

		ArrayList<String> autoFilterList = new ArrayList<String>();
		try {
			int packageNameFilterIndex = autoCursor
					.getColumnIndex("package_name");
			if (packageNameFilterIndex >= 0) {
				while (autoCursor.moveToNext()) {
					autoFilterList.add(autoCursor
							.getString(packageNameFilterIndex));
				}
			}
		} catch (Exception e) {

		} finally {
			if (autoCursor != null) {
				autoCursor.close();
			}
		}
		if (autoFilterList.size() > 0) {
			for (String pkg : autoFilterList) {
				deleteMonitorItem(pkg, 0);
			}
		}

		// Rows with action 0 are copied as type-0 items with their name and smd5;
		// insertMonitorItem skips ones already present.
		final Cursor userCursor = old.rawQuery(
				"select * from monitorlist where action = 0", null);

		ArrayList<MonitorItem> monitorItemList = new ArrayList<MonitorItem>();
		try {
			int packageNameFilterIndex = userCursor
					.getColumnIndex("package_name");
			int nameIndex = userCursor.getColumnIndex("name");
			int md5Index = userCursor.getColumnIndex("smd5");
			if (packageNameFilterIndex >= 0) {
				while (userCursor.moveToNext()) {
					monitorItemList.add(new MonitorItem(userCursor
							.getString(packageNameFilterIndex), 0, userCursor
							.getString(nameIndex), userCursor
							.getString(md5Index)));
				}
			}
		} catch (Exception e) {

		} finally {
			if (userCursor != null) {
				userCursor.close();
			}
		}
		if (monitorItemList.size() > 0) {
			for (MonitorItem item : monitorItemList) {
				insertMonitorItem(item);
			}
		}
	}

	/**
	 * Returns the first row matching the item's package and type, or null for null input or when
	 * nothing matches.
	 */
	public MonitorItem findMonitorItem(MonitorItem item) {
		if (item != null) {
			String sql = "select * from monitorlist where package_name = ? and type = "
					+ item.getType();
			Cursor cursor = database.rawQuery(sql,
					new String[] { String.valueOf(item.getPackageName()) });
			try {
				ArrayList monitorItemList = readMonitorItems(cursor);
				if (monitorItemList.size() > 0) {
					return (MonitorItem) monitorItemList.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;

	}
}
