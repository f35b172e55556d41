/*
 * Opens the download database at schema version 3, creating tables fresh or migrating an older
 * database step by step.
 */
package ellanix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper
  extends SQLiteOpenHelper
{
  public DatabaseHelper(Context context)
  {
    super(context, "apkdownloader.db", null, 3);
  }
  
  public void onCreate(SQLiteDatabase database)
  {
    DownloadTables.createTables(database);
  }
  
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    if (oldVersion == 1)
    {
      DownloadTables.upgradeFromVersion1(database);
      // Bumping oldVersion lets a version-1 database fall through to the next step, so it runs
      // both upgrades in order; a version-2 database runs only the second.
      oldVersion = 2;
    }
    if (oldVersion == 2) {
      DownloadTables.upgradeFromVersion2(database);
    }
  }
}
