package ellanix;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;

/**
 * Classifies SMS for the anti-spam engine. Type 1 (spam): the sender is black-listed or marked
 * as spam, or the text holds one of the user's keywords ("keywords" path); type 3 (normal):
 * anything else, and always for white-listed senders and for contacts not on the black list.
 */
public class SmsInfoResolver {
    static final Uri KEYWORDS = Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "keywords");

    static final Uri BLOCKED_SMS = Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "spamsms");

    private final Context context;
    private CallInterceptCallback callback;

    public SmsInfoResolver(Context context) {
        this.context = context;
    }

    public SmsInfo resolve(SmsRecord sms) {
        return queryInfo(sms.address, sms.body);
    }

    public SmsInfo queryInfo(String number, String body) {
        SmsInfo info = new SmsInfo(number, body, System.currentTimeMillis());
        LabelManager manager = LabelManager.getInstance();
        BlacklistManager lists = manager.getBlacklistManager(context);
        if (lists.isWhitelisted(number)) {
            return info;
        }
        if (lists.isBlacklisted(number)) {
            info.label = new LabelInfo("blacklist", "user");
        } else if (PhoneUtils.isContact(context, number)) {
            return info;
        } else if (manager.getLabelManager(context).isSpamNumber(number)) {
            info.label = new LabelInfo("spam", manager.getLabelManager(context).getLabel(number));
        } else {
            String keyword = findKeyword(body);
            if (keyword != null) {
                info.label = new LabelInfo("keyword", keyword);
            }
        }
        if (info.label != null) {
            info.type = 1;
            info.source = info.label;
        }
        return info;
    }

    /** The first of the user's keywords found in the text, or null. */
    private String findKeyword(String body) {
        if (body == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(KEYWORDS, new String[] {"keywords"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                String keyword = cursor.getString(0);
                if (keyword != null && keyword.length() > 0 && body.contains(keyword)) {
                    return keyword;
                }
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /** The listener told of each blocked SMS; one at a time. */
    public synchronized void register(CallInterceptCallback callback) {
        this.callback = callback;
    }

    public synchronized void unregister(CallInterceptCallback callback) {
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    synchronized CallInterceptCallback getCallback() {
        return callback;
    }

    /** The unread blocked SMS. */
    public int getCount() {
        return LabelProvider.countUnread(context, BLOCKED_SMS);
    }

    public int getNewSmsCount() { return getCount(); }

    public void markMessagesRead() {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        context.getContentResolver().update(BLOCKED_SMS, values, "read = ?", new String[] {"0"});
    }

    /** The blocked SMS as status-1 records, newest first. */
    public List<SmsRecord> loadRecords() {
        List<SmsRecord> list = new ArrayList<SmsRecord>();
        Cursor cursor = context.getContentResolver().query(BLOCKED_SMS,
                new String[] {"_id", "number", "body", "date"}, null, null, "date DESC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                SmsRecord record = new SmsRecord();
                record.id = cursor.getLong(0);
                record.address = cursor.getString(1);
                record.number = record.address;
                record.body = cursor.getString(2);
                record.content = record.body;
                record.prefix = "";
                record.date = cursor.getLong(3);
                record.status = 1;
                list.add(record);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Keeps the records as blocked spam: those already stored (status 1) are marked read, the
     * others are added to the store.
     */
    public void updateRecords(List<SmsRecord> records) {
        ContentResolver resolver = context.getContentResolver();
        for (SmsRecord record : records) {
            ContentValues values = new ContentValues();
            values.put("read", 1);
            if (record.status == 1) {
                resolver.update(BLOCKED_SMS, values, "_id = ?", new String[] {String.valueOf(record.id)});
            } else {
                values.put("number", DeviceUtil.normalizePhoneNumber(record.address));
                values.put("body", record.body);
                values.put("date", record.date);
                resolver.insert(BLOCKED_SMS, values);
            }
        }
    }

    /** Nothing stays open between queries. */
    public void close() {
    }
}
