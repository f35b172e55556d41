package ellanix;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;
import com.daldato.optimizer.engine.antispam.model.AchieveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The label kinds a number can be marked with (index 1 to n, names in R.array.phone_label_names)
 * and the anti-spam store's number records: public numbers (public_number: number, name, type,
 * source, icon_url, actions, update_date, score_flag, shop_score, in this order after _id, as
 * PhoneLabelPublicModel.create reads them), stranger calls (stranger_call_logs: number, date) and
 * reported SMS (smsreport: number, content, date).
 */
public class PhoneLabelStore {

    /**
     * The name of label index, or null when there is no such label.
     */
    public static String getLabelName(int index) {
        String[] names = AppContextHolder.getContext().getResources().getStringArray(R.array.phone_label_names);
        return index >= 1 && index <= names.length ? names[index - 1] : null;
    }

    /**
     * Every label index, in list order (Integer values).
     */
    public static ArrayList getLabelIndexes(Context context) {
        int count = context.getResources().getStringArray(R.array.phone_label_names).length;
        ArrayList indexes = new ArrayList();
        for (int i = 1; i <= count; i++) {
            indexes.add(Integer.valueOf(i));
        }
        return indexes;
    }

    /**
     * Records a call from a number with no label as a stranger call, now.
     */
    public static void save(Context context, String number) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("date", System.currentTimeMillis());
        context.getContentResolver().insert(table("strangercall"), values);
    }

    /**
     * Stores the given PhoneLabelPublicModel items as public numbers.
     */
    public static void save(Context context, ArrayList models) {
        ContentResolver resolver = context.getContentResolver();
        for (int i = 0; i < models.size(); i++) {
            AchieveInfo.PhoneLabelPublicModel model = (AchieveInfo.PhoneLabelPublicModel) models.get(i);
            ContentValues values = new ContentValues();
            values.put("number", model.getNumber());
            values.put("name", model.getName());
            values.put("type", model.getType());
            values.put("source", model.getSource());
            values.put("icon_url", model.getIconUrl());
            values.put("actions", model.getNumberActions());
            values.put("update_date", model.getUpdateDate());
            values.put("score_flag", model.getScoreFlag());
            values.put("shop_score", model.getShopScore());
            resolver.insert(table("poidata"), values);
        }
    }

    /**
     * The received SMS, newest first.
     */
    public static List loadSmsRecords(Context context) {
        return ContactManager.getInstance(context).querySmsRecords(0, Telephony.Sms.MESSAGE_TYPE_INBOX,
                null, 0, true);
    }

    /**
     * Keeps the given SmsRecord items as SMS to report.
     */
    public static void submitSmsRecords(Context context, List records) {
        ContentResolver resolver = context.getContentResolver();
        for (int i = 0; i < records.size(); i++) {
            SmsRecord record = (SmsRecord) records.get(i);
            ContentValues values = new ContentValues();
            values.put("number", record.address);
            values.put("content", record.body);
            values.put("date", record.date);
            resolver.insert(table("smsreport"), values);
        }
    }

    private static Uri table(String path) {
        return Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, path);
    }
}
