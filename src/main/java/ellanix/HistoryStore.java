/*
 * Reads and writes history rows through ProviderHelper at historyUri. This is the same URI that
 * AppHistoryManager registers with HistoryDbFactory. Rows are keyed by the unique pkg_name column.
 * loadAll turns every row into an AppHistoryItem in a caller-supplied map, update and insert write
 * the same data columns, and removeByPackage deletes one package's row.
 */
package ellanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.HashMap;

public class HistoryStore {
	private static final String historyPath = HistoryDbFactory.class.getName() + "/history";
	public static final Uri historyUri = Uri.withAppendedPath(ShopContract.CONTENT_URI, HistoryStore.historyPath);

	private Context context;

	public HistoryStore(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Create history table for app history recording.
	 */
	public static void createTable(SQLiteDatabase db) {
		// history table
		db.execSQL("CREATE TABLE IF NOT EXISTS history (_id INTEGER PRIMARY KEY,pkg_name TEXT UNIQUE,app_name TEXT,versoin_name TEXT,versoin_code INTEGER,server_versionname TEXT,server_versioncode INTEGER,install_time INTEGER,apk_size TEXT,download_url TEXT,icon_savepath TEXT,icon_filename TEXT,show_record INTEGER);");
	}

	/**
	 * Load all history, keyed by package name.
	 */
	public void loadAll(HashMap map) {
	    // The column order here fixes the cursor indexes 0 to 11 read below.
	    String[] columns = {"pkg_name","app_name","versoin_name","versoin_code",
	            "server_versionname","server_versioncode","install_time",
	            "apk_size","download_url","icon_savepath","icon_filename","show_record"};
	    Cursor cursor = ProviderHelper.getInstance(context).query(historyUri, columns, null, null, null);
	    // A null cursor leaves the caller's map unchanged.
	    if (cursor != null) {
	        while (cursor.moveToNext()) {
	            AppHistoryItem app = new AppHistoryItem();
	            app.pkgName = cursor.getString(0);
	            app.appName = cursor.getString(1);
	            app.versionName2 = cursor.getString(2);
	            app.versionCode2 = cursor.getInt(3);
	            app.serverVersionName = cursor.getString(4);
	            app.serverVersionCode = cursor.getInt(5);
	            app.installTime = cursor.getLong(6);
	            app.apkSize = cursor.getInt(7);
	            app.apkUrl = cursor.getString(8);
	            app.iconSavePath = cursor.getString(9);
	            app.iconFileName = cursor.getString(10);
	            app.showRecord = cursor.getInt(11);
	            // savePath and project are not stored, so they are set to the same constants that
	            // createItem uses. Loaded items then match freshly built ones.
	            app.savePath = StoragePaths.apkDownloadDir;
	            app.project = "appshistory";
	            // pkg_name is UNIQUE, so each row gives a distinct key; an entry already in the
	            // map under that key is replaced.
	            map.put(app.pkgName, app);
	        }
	        cursor.close();
	    }
	}

	/**
	 * Update one record.
	 */
	public void update(AppHistoryItem item) {
	    // Matches the row by pkg_name and rewrites every column except pkg_name and _id. With no
	    // matching row, no row is created.
	    String[] pkgNameArgs = {item.pkgName};
	    ContentValues values = new ContentValues();
        values.put("app_name", item.appName);
        values.put("versoin_name", item.versionName2);
        values.put("versoin_code", item.versionCode2);
        values.put("server_versionname", item.serverVersionName);
        values.put("server_versioncode", item.serverVersionCode);
        values.put("install_time", item.installTime);
        values.put("apk_size", item.apkSize);
        values.put("download_url", item.apkUrl);
        values.put("icon_savepath", item.iconSavePath);
        values.put("icon_filename", item.iconFileName);
        values.put("show_record", item.showRecord);
        ProviderHelper.getInstance(context).update(historyUri,
                values, "pkg_name=?", pkgNameArgs);
	}

	/**
	 * Insert one record.
	 */
	public void insert(AppHistoryItem item) {
	    ContentValues values = new ContentValues();
        values.put("app_name", item.appName);
        values.put("versoin_name", item.versionName2);
        values.put("versoin_code", item.versionCode2);
        values.put("server_versionname", item.serverVersionName);
        values.put("server_versioncode", item.serverVersionCode);
        values.put("install_time", item.installTime);
        values.put("apk_size", item.apkSize);
        values.put("download_url", item.apkUrl);
        values.put("icon_savepath", item.iconSavePath);
        values.put("icon_filename", item.iconFileName);

        // pkg_name is UNIQUE, so callers check that the package is absent before inserting, as
        // AppHistoryManager does. _id is left for SQLite to assign.
        values.put("pkg_name", item.pkgName);
        values.put("show_record", item.showRecord);
        ProviderHelper.getInstance(context).insert(historyUri, values);
	}

	/**
	 * Remove one record by package name.
	 */
	public void removeByPackage(String pkgName) {
	    // Deletes at most one row, because pkg_name is unique.
	    String pkgNameSelection = "pkg_name=?";
	    String[] pkgNameArgs = {pkgName};
		ProviderHelper.getInstance(context).delete(historyUri, pkgNameSelection, pkgNameArgs);
	}

}
