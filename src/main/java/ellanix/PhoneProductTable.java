/*
 * Stores product rows in phone_product, keyed by an e-tag and a phone number, through
 * ProviderHelper at CONTENT_URI. insertProducts writes AppTrafficInfo fields into columns whose
 * names differ from the fields, and queryProducts maps the same columns back and recomputes the
 * usage percent. deleteProducts removes the rows of one e-tag and phone number pair. The
 * field-to-column pairing must stay identical in insertProducts and queryProducts, or values come
 * back in the wrong fields.
 */
package ellanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

public class PhoneProductTable {
    private static final String PATH_SEGMENT = ShopDbProvider.class.getName() + "/phone_product";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(ShopContract.CONTENT_URI, PATH_SEGMENT);
    private Context mContext;

    public PhoneProductTable(Context context) {
        mContext = context;
    }

    public static void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        // is_default defaults to 0 and is_onsale to 1, but insertProducts sets both explicitly.
        builder.append("CREATE TABLE IF NOT EXISTS phone_product (").append(BaseColumns._ID).append(" INTEGER PRIMARY KEY,").append("e_tag").append(" TEXT NOT NULL,").append("phone_number").append(" TEXT NOT NULL,").append("prod_id").append(" TEXT,").append("prod_name").append(" TEXT,").append("prod_state").append(" TEXT,").append("is_default").append(" INTEGER DEFAULT 0,").append("is_onsale").append(" INTEGER DEFAULT 1,").append("prod_amount").append(" TEXT,").append("prod_denomination_price").append(" TEXT,").append("standard_amount").append(" TEXT,").append("prod_type").append(" TEXT,").append("prod_type_name").append(" TEXT").append(");");
        db.execSQL(builder.toString());
    }

    /**
     * Uses the same quoting as PhoneNumberTable, for example e_tag='abc' AND phone_number='123'.
     */
    public static String buildSelection(String eTag, String phoneNumber) {
        StringBuilder selection = new StringBuilder();
        selection.append("e_tag").append("='").append(escapeQuotes(eTag)).append("'");
        selection.append(" AND ");
        selection.append("phone_number").append("='").append(escapeQuotes(phoneNumber)).append("'");
        return selection.toString();
    }

    // Doubles single quotes so a value cannot end the quoted SQL literal early
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * For each row whose stored e-tag equals eTag, a delete runs with the full selection, which
     * removes every matching row at once.
     */
    public void deleteProducts(String eTag, String phoneNumber) {
        String selection = buildSelection(eTag, phoneNumber);
        Cursor cursor = ProviderHelper.getInstance(mContext).query(CONTENT_URI, null, selection, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    if (eTag.equals(cursor.getString(cursor.getColumnIndex("e_tag")))) {
                        ProviderHelper.getInstance(mContext).delete(CONTENT_URI, selection, null);
                    }
                }
            } catch (Exception e) {
            } finally {
                // Exceptions are swallowed, and the cursor is closed in every case.
                cursor.close();
            }
        }
    }

    public void insertProducts(String eTag, String phoneNumber, List products) {
        ContentValues value;
        // Unchecked cast: any element that is not an AppTrafficInfo throws ClassCastException.
        // Each product is inserted by a separate call, so a failure partway leaves the earlier
        // rows stored.
        for (AppTrafficInfo product : (List<AppTrafficInfo>) products) {
            value = new ContentValues();
            value.put("e_tag", eTag);
            value.put("phone_number", phoneNumber);
            value.put("prod_id", product.uid);
            value.put("prod_name", product.category);
            value.put("prod_state", product.iconPath);
            // Booleans are stored as 1 or 0, and queryProducts treats only 1 as true.
            value.put("is_default", product.isSystemApp ? 1 : 0);
            value.put("is_onsale", product.isMonitored ? 1 : 0);
            value.put("prod_amount", product.usedBytes);
            value.put("prod_denomination_price", product.appLabel);
            value.put("standard_amount", product.limitBytes);
            value.put("prod_type", product.packageName);
            value.put("prod_type_name", product.description);
            ProviderHelper.getInstance(mContext).insert(CONTENT_URI, value);
        }
    }

    public ArrayList queryProducts(String eTag, String phoneNumber) {
        String condition = buildSelection(eTag, phoneNumber);
        Cursor cursor = ProviderHelper.getInstance(mContext).query(CONTENT_URI, null, condition, null, null);
        // Null when the query returns no cursor, an empty list when nothing matches, and after an
        // exception partway through, the rows built so far.
        ArrayList<AppTrafficInfo> products = null;
        if (cursor != null) {
            try {
                products = new ArrayList();
                while (cursor.moveToNext()) {
                    AppTrafficInfo product = new AppTrafficInfo();
                    // Columns are looked up by name with getColumnIndex, so their order in
                    // createTable does not matter here.
                    product.uid = cursor.getString(cursor.getColumnIndex("prod_id"));
                    product.packageName = cursor.getString(cursor.getColumnIndex("prod_type"));
                    product.iconPath = cursor.getString(cursor.getColumnIndex("prod_state"));
                    product.category = cursor.getString(cursor.getColumnIndex("prod_name"));
                    product.usedBytes = cursor.getString(cursor.getColumnIndex("prod_amount"));
                    product.appLabel = cursor.getString(cursor.getColumnIndex("prod_denomination_price"));
                    product.limitBytes = cursor.getString(cursor.getColumnIndex("standard_amount"));
                    product.description = cursor.getString(cursor.getColumnIndex("prod_type_name"));
                    product.isSystemApp = cursor.getInt(cursor.getColumnIndex("is_default")) == 1;
                    product.isMonitored = cursor.getInt(cursor.getColumnIndex("is_onsale")) == 1;
                    product.updateUsagePercent();
                    products.add(product);
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        return products;
    }
}
