/*
 * Opens the SQLite file billguard_anticost.db through one shared helper and creates its three
 * tables when the database is first made. Callers get the helper from getInstance, and onCreate
 * runs the three table builders. Each builder uses IF NOT EXISTS, so calling it again on an
 * existing database leaves that table as it is.
 */
package ellanix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AntiCostDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared helper, set on the first getInstance call and kept for the life of the process.
     */
    private static AntiCostDatabaseHelper instance;

    private AntiCostDatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, "billguard_anticost.db", factory, version);
    }

    /**
     * Only the first call's context, factory and version are used; later calls return the same
     * helper whatever they pass.
     */
    public static AntiCostDatabaseHelper getInstance(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        if (instance == null) {
            instance = new AntiCostDatabaseHelper(context, factory, version);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAbnormalTrafficTable(db);
        createLogTable(db);
        createMonitorListTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void createLogTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "billguardanticostLog" + "(_id integer primary key, name varchar, package varchar, type integer, ischargeware integer, isnetware integer, isfakeware integer, date integer "
                + ")");
    }

    public void createMonitorListTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "monitorlist" + "(_id integer primary key, package_name varchar, name varchar, smd5 varchar, type integer "
                + ")");
    }

    public void createAbnormalTrafficTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "AbnormalTraffic" + "(_id integer primary key , size integer , malicecharge_id integer , type integer , date integer"
                + ")");
    }
}
