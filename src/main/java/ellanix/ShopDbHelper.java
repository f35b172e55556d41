/*
 * Opens net_shop_list.db at version 1 and creates the phone_number and phone_product tables. Both
 * use CREATE TABLE IF NOT EXISTS, so onUpgrade only adds missing tables and leaves existing ones
 * unchanged.
 */
package ellanix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShopDbHelper extends SQLiteOpenHelper {
    public ShopDbHelper(Context context) {
        super(context, "net_shop_list.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        PhoneNumberTable.createTable(db);
        PhoneProductTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        PhoneNumberTable.createTable(db);
        PhoneProductTable.createTable(db);
    }
}
