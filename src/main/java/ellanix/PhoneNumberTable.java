/*
 * Stores one e-tag per phone number and product type in the phone_number table. Apart from
 * createTable, all access goes through ProviderHelper at CONTENT_URI. getETag reads the stored tag
 * for a pair. saveETag updates or inserts the tag, caps the table at 30 rows by deleting the first
 * row a query returns, and returns the replaced or evicted tag so the caller can drop products
 * stored under it.
 */
package ellanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class PhoneNumberTable {
    /**
     * The path embeds ShopDbProvider's class name, the same name PhoneProductManager registers
     * with ProviderHelper for this URI.
     */
    private static final String PATH_SEGMENT = ShopDbProvider.class.getName() + "/phone_number";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(ShopContract.CONTENT_URI, PATH_SEGMENT);
    private Context mContext;

    public PhoneNumberTable(Context context) {
        mContext = context;
    }

    public static void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        // Every column except _id is NOT NULL, so the table rejects a row with a null phone
        // number, product type or e-tag.
        builder.append("CREATE TABLE IF NOT EXISTS phone_number (").append(BaseColumns._ID).append(" INTEGER PRIMARY KEY,").append("phone_number").append(" TEXT NOT NULL,").append("product_type").append(" TEXT NOT NULL,").append("e_tag").append(" TEXT NOT NULL").append(");");
        db.execSQL(builder.toString());
    }

    /**
     * Values are embedded as quoted literals after escaping, so O'Neil becomes
     * phone_number='O''Neil'. A null value is appended as the text null, giving
     * phone_number='null'.
     */
    public static String buildSelection(String phoneNumber, String productType) {
        StringBuilder selection = new StringBuilder();
        selection.append("phone_number").append("='").append(escapeQuotes(phoneNumber)).append("'");
        selection.append(" AND ");
        selection.append("product_type").append("='").append(escapeQuotes(productType)).append("'");
        return selection.toString();
    }

    // Doubles single quotes so a value cannot end the quoted SQL literal early
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public String getETag(String phoneNumber, String productType) {
        String eTag = null;
        String condition = buildSelection(phoneNumber, productType);
        Cursor cursor = ProviderHelper.getInstance(mContext).query(CONTENT_URI, null, condition, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Only the first matching row is read. The result is null when there is no
                    // cursor, no match, or an exception.
                    eTag = cursor.getString(cursor.getColumnIndex("e_tag"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return eTag;
    }

    public String saveETag(String phoneNumber, String productType, String eTag) {
        ContentValues value = new ContentValues();
        value.put("phone_number", phoneNumber);
        value.put("product_type", productType);
        value.put("e_tag", eTag);
        String selection = buildSelection(phoneNumber, productType);
        // Stays empty when no cursor is returned, or when a new pair is inserted without the table
        // exceeding 30 rows.
        String oldETag = "";
        Cursor cursor = ProviderHelper.getInstance(mContext).query(CONTENT_URI, null, selection, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    oldETag = cursor.getString(cursor.getColumnIndex("e_tag"));
                    // An existing pair is updated in place, and its previous tag is returned.
                    ProviderHelper.getInstance(mContext).update(CONTENT_URI, value, selection, null);
                } else {
                    ProviderHelper.getInstance(mContext).insert(CONTENT_URI, value);
                    cursor.close();
                    // with more than 30 stored rows, the first one is removed and its e-tag returned
                    cursor = ProviderHelper.getInstance(mContext).query(CONTENT_URI, null, null, null, null);
                    // Example: inserting the 31st distinct pair gives a count of 31, which is over
                    // 30. The first row of an unsorted query is then deleted by its phone number
                    // and product type, and its tag is returned.
                    if (cursor != null && cursor.getCount() > 30) {
                        cursor.moveToFirst();
                        oldETag = cursor.getString(cursor.getColumnIndex("e_tag"));
                        String moveSelection = buildSelection(cursor.getString(cursor.getColumnIndex("phone_number")), cursor.getString(cursor.getColumnIndex("product_type")));
                        ProviderHelper.getInstance(mContext).delete(CONTENT_URI, moveSelection, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return oldETag;
    }
}
