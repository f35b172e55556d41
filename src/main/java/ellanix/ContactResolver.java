package ellanix;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * Looks up a phone number in the address book (ContactsContract.PhoneLookup).
 */
public class ContactResolver {

    /**
     * The display name of the contact with this number, or null when the number is empty or no
     * contact has it.
     */
    public static String getContactName(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static String resolveName(Context context, String number) {
        return getContactName(context, number);
    }

    public static String resolveLabel(Context context, String number) {
        return getContactName(context, number);
    }

    public static String queryLabel(Context context, String number) {
        return getContactName(context, number);
    }
}
