package ellanix;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.text.TextUtils;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;
import com.daldato.optimizer.engine.antispam.model.FamilyGuardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts, call log and SMS (through Android's providers) together with the
 * anti-spam store (AntiSpamProvider): blocked calls and SMS, stranger call logs, family-guard
 * relations and guard records.
 *
 * Columns used in the anti-spam store besides _id: blocklogs and sms are only counted;
 * stranger_call_logs "date"; family_guard "guard_number", "becare_number", "state" (in this order
 * after _id, as FamilyGuardModel.create reads them); guard_record "name", "number", "date";
 * upload_report "number", "date".
 */
public class ContactManager {
    private static ContactManager instance;

    private final Context context;
    private final ContentResolver resolver;

    private ContactManager(Context context) {
        this.context = context.getApplicationContext();
        resolver = this.context.getContentResolver();
    }

    public static synchronized ContactManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactManager(context);
        }
        return instance;
    }

    private static Uri table(String path) {
        return Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, path);
    }

    private int count(Uri uri, String selection, String[] args) {
        Cursor cursor = resolver.query(uri, new String[] {"_id"}, selection, args, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    public int getBlockedSmsCount() {
        return count(table("spamsms"), null, null);
    }

    public int getBlockedCallCount() {
        return count(table("spamcall"), null, null);
    }

    /**
     * The stranger call logs, newest first, or oldest first when oldestFirst is set.
     */
    public ArrayList getStrangerLogs(boolean oldestFirst) {
        ArrayList logs = new ArrayList();
        Cursor cursor = resolver.query(table("strangercall"), null, null, null,
                oldestFirst ? "date ASC" : "date DESC");
        if (cursor == null) {
            return logs;
        }
        try {
            while (cursor.moveToNext()) {
                logs.add(StrangerLogRecord.create(cursor));
            }
        } finally {
            cursor.close();
        }
        return logs;
    }

    /**
     * Deletes the stranger logs whose ids are given (Long values) and, when before is above 0,
     * every stranger log dated before it.
     */
    public void updateLogs(long before, List ids) {
        for (int i = 0; i < ids.size(); i++) {
            resolver.delete(table("strangercall"), "_id = ?", new String[] {String.valueOf(ids.get(i))});
        }
        if (before > 0) {
            resolver.delete(table("strangercall"), "date < ?", new String[] {String.valueOf(before)});
        }
    }

    /**
     * The stored guard relations in which ownerNumber is the guard or the cared-for number.
     */
    public ArrayList getLocalGuardModels(String ownerNumber) {
        ArrayList models = new ArrayList();
        Cursor cursor = resolver.query(table("familyguard"),
                new String[] {"_id", "guard_number", "becare_number", "state"},
                "guard_number = ? OR becare_number = ?", new String[] {ownerNumber, ownerNumber}, null);
        if (cursor == null) {
            return models;
        }
        try {
            while (cursor.moveToNext()) {
                models.add(FamilyGuardModel.create(cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * Stores that guardNumber guards ownerNumber, with the relation state.
     */
    public void addGuardRelation(String ownerNumber, String guardNumber, int state) {
        ContentValues values = new ContentValues();
        values.put("guard_number", guardNumber);
        values.put("becare_number", ownerNumber);
        values.put("state", state);
        resolver.insert(table("familyguard"), values);
    }

    public void deleteGuardRelation(String ownerNumber, String guardNumber) {
        resolver.delete(table("familyguard"), "becare_number = ? AND guard_number = ?",
                new String[] {ownerNumber, guardNumber});
    }

    /**
     * Removes every stored guard relation of this number.
     */
    public void removeContact(String number) {
        resolver.delete(table("familyguard"), "guard_number = ? OR becare_number = ?",
                new String[] {number, number});
    }

    /**
     * Stores each FamilyGuardModel of models.
     */
    public void addContacts(ArrayList models) {
        for (int i = 0; i < models.size(); i++) {
            FamilyGuardModel model = (FamilyGuardModel) models.get(i);
            ContentValues values = new ContentValues();
            values.put("guard_number", model.getGuardNumber());
            values.put("becare_number", model.getBeCareNumber());
            values.put("state", model.getPassState());
            resolver.insert(table("familyguard"), values);
        }
    }

    public void addGuardMember(GuardMember member) {
        ContentValues values = new ContentValues();
        values.put("name", member.getName());
        values.put("number", member.getNumber());
        values.put("date", member.getTime());
        resolver.insert(table("guardrecord"), values);
    }

    /**
     * Keeps the number, with the current time, among the numbers to report.
     */
    public void recordNumber(String number) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("date", System.currentTimeMillis());
        resolver.insert(table("numberreport"), values);
    }

    /**
     * The phone numbers in the address book.
     */
    public ArrayList getContactList() {
        ArrayList numbers = new ArrayList();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return numbers;
        }
        try {
            while (cursor.moveToNext()) {
                numbers.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return numbers;
    }

    public String getNameByNumber(String number) {
        return ContactResolver.getContactName(context, number);
    }

    /**
     * Whether the call log has a call with this number dated after time (before it, when after is
     * false). duration, type (CallLog.Calls.*_TYPE) and isNew (0 or 1) narrow the match; -1
     * matches any value.
     */
    public boolean matchesCallLog(long time, String number, int duration, int type, int isNew, boolean after) {
        StringBuilder selection = new StringBuilder(CallLog.Calls.NUMBER + " = ? AND " + CallLog.Calls.DATE
                + (after ? " > ?" : " < ?"));
        ArrayList args = new ArrayList();
        args.add(number);
        args.add(String.valueOf(time));
        if (duration != -1) {
            selection.append(" AND " + CallLog.Calls.DURATION + " = ?");
            args.add(String.valueOf(duration));
        }
        if (type != -1) {
            selection.append(" AND " + CallLog.Calls.TYPE + " = ?");
            args.add(String.valueOf(type));
        }
        if (isNew != -1) {
            selection.append(" AND " + CallLog.Calls.NEW + " = ?");
            args.add(String.valueOf(isNew));
        }
        return count(CallLog.Calls.CONTENT_URI, selection.toString(),
                (String[]) args.toArray(new String[args.size()])) > 0;
    }

    /**
     * SMS dated after since (ms). type is a Telephony.Sms message type (0 any), address limits to
     * one sender (null any), limit caps the count (0 no cap).
     */
    public ArrayList<SmsRecord> querySmsRecords(long since, int type, String address, int limit, boolean newestFirst) {
        ArrayList<SmsRecord> records = new ArrayList<SmsRecord>();
        StringBuilder selection = new StringBuilder(Telephony.Sms.DATE + " > ?");
        ArrayList args = new ArrayList();
        args.add(String.valueOf(since));
        if (type != 0) {
            selection.append(" AND " + Telephony.Sms.TYPE + " = ?");
            args.add(String.valueOf(type));
        }
        if (!TextUtils.isEmpty(address)) {
            selection.append(" AND " + Telephony.Sms.ADDRESS + " = ?");
            args.add(address);
        }
        Cursor cursor = resolver.query(SmsContract.CONTENT_URI,
                new String[] {Telephony.Sms._ID, Telephony.Sms.ADDRESS, Telephony.Sms.BODY,
                        Telephony.Sms.DATE, Telephony.Sms.STATUS},
                selection.toString(), (String[]) args.toArray(new String[args.size()]),
                Telephony.Sms.DATE + (newestFirst ? " DESC" : " ASC"));
        if (cursor == null) {
            return records;
        }
        try {
            while (cursor.moveToNext() && (limit <= 0 || records.size() < limit)) {
                SmsRecord record = new SmsRecord();
                record.id = cursor.getLong(0);
                record.address = cursor.getString(1);
                record.number = record.address;
                record.body = cursor.getString(2);
                record.content = record.body;
                record.date = cursor.getLong(3);
                record.status = cursor.getInt(4);
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
