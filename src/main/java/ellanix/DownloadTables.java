package ellanix;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema of the APK download tasks, one row a task keyed by project and package, with the columns
 * in the order DownloadInfoOut reads them. The last columns came with later versions: suffix in
 * version 2, downloadedSize and resultCode in version 3.
 */
class DownloadTables {
    static final String TABLE = "download_tasks";

    static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (project TEXT NOT NULL, pkgName TEXT NOT NULL,"
                + " appName TEXT, versionName TEXT, versionCode INTEGER, apkSize INTEGER, apkUrl TEXT, iconUrl TEXT,"
                + " apkChecksum TEXT, savePath TEXT, fileName TEXT, apkType INTEGER, state INTEGER DEFAULT 0,"
                + " createTime INTEGER, updateTime INTEGER, suffix TEXT, downloadedSize INTEGER DEFAULT 0,"
                + " resultCode INTEGER DEFAULT 0, PRIMARY KEY (project, pkgName))");
    }

    static void upgradeFromVersion1(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN suffix TEXT");
    }

    static void upgradeFromVersion2(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN downloadedSize INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN resultCode INTEGER DEFAULT 0");
    }
}
