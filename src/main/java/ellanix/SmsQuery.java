package ellanix;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the received SMS (inbox), newest first, for the SMS picker.
 */
public class SmsQuery {
    private final Context context;

    public SmsQuery(Context context) {
        this.context = context;
    }

    public List<SmsRecord> load() {
        List<SmsRecord> records = new ArrayList<SmsRecord>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                    new String[] {Telephony.Sms._ID, Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE},
                    null, null, Telephony.Sms.DATE + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                SmsRecord record = new SmsRecord();
                record.id = cursor.getLong(0);
                record.number = cursor.getString(1);
                record.address = record.number;
                record.body = cursor.getString(2);
                record.date = cursor.getLong(3);
                records.add(record);
            }
        } catch (RuntimeException e) {
            // no SMS provider or no permission to read it: nothing to pick
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }
}
