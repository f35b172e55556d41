package ellanix;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;
import com.daldato.optimizer.engine.antispam.model.AchieveInfo;

/**
 * Labels of phone numbers: the user's marks ("labeldata": number, label, type, count, date) and
 * the labels the label server gave ("servicenumber": number, label).
 */
public class PhoneLabelManager {
    static final Uri USER_LABELS = Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "labeldata");
    static final Uri SERVER_LABELS = Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "servicenumber");
    /** Type of a number marked as spam (reported or blocked by the user). */
    static final int TYPE_SPAM = 3;

    /** getLabelType: one of the app's own label names, or a label from elsewhere (the label server). */
    static final int TYPE_LOCAL_LABEL = 12;
    static final int TYPE_PUBLIC_LABEL = 13;
    private static final String CUSTOM_LABELS = "custom_phone_labels";

    private final Context context;
    private final ContentResolver resolver;
    private final List<PhoneLabelListener> listeners = new CopyOnWriteArrayList<PhoneLabelListener>();

    public PhoneLabelManager(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
    }

    public void register(PhoneLabelListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(PhoneLabelListener listener) {
        listeners.remove(listener);
    }

    /** 12 for one of the app's label names, 13 for any other label, 0 for none. */
    public int getLabelType(String label) {
        if (TextUtils.isEmpty(label)) {
            return 0;
        }
        return labelIndex(label) > 0 ? TYPE_LOCAL_LABEL : TYPE_PUBLIC_LABEL;
    }

    /** 12: the app's label names; 13: the user's own labels (those outside the app's names). */
    public List getLabels(int type) {
        List labels = new ArrayList();
        if (type == TYPE_LOCAL_LABEL) {
            labels.addAll(Arrays.asList(context.getResources().getStringArray(R.array.phone_label_names)));
            return labels;
        }
        Cursor cursor = resolver.query(USER_LABELS, new String[] {"label"}, null, null, "_id DESC");
        if (cursor == null) {
            return labels;
        }
        try {
            while (cursor.moveToNext()) {
                String label = cursor.getString(0);
                if (!TextUtils.isEmpty(label) && labelIndex(label) == 0 && !labels.contains(label)) {
                    labels.add(label);
                }
            }
        } finally {
            cursor.close();
        }
        return labels;
    }

    /** Deletes one stranger call log. */
    public void deleteLog(long id) {
        resolver.delete(Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "strangercall"), "_id = ?",
                new String[] {String.valueOf(id)});
    }

    public void removeLabel(String number) {
        resolver.delete(USER_LABELS, "number = ?", new String[] {DeviceUtil.normalizePhoneNumber(number)});
    }

    /** Whether the user marked the number. */
    public boolean containsNumber(String number) {
        return queryString(USER_LABELS, "_id", "number = ?",
                new String[] {DeviceUtil.normalizePhoneNumber(number)}) != null;
    }

    /** Gives the user's mark of the number a new label. */
    public void updateNumber(String number, String label) {
        ContentValues values = new ContentValues();
        values.put("label", label);
        values.put("date", System.currentTimeMillis());
        resolver.update(USER_LABELS, values, "number = ?", new String[] {DeviceUtil.normalizePhoneNumber(number)});
    }

    /** Marks the number with a label of the given type. */
    public void addNumber(String number, String label, int type) {
        markNumber(number, label, type);
    }

    /**
     * Adds a label name of the user's own; false when it is one of the app's names or already
     * among the user's labels. The type is the label type of getLabelType.
     */
    public boolean addLabel(String label, int type) {
        if (labelIndex(label) > 0 || getCustomLabels().contains(label)) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(CUSTOM_LABELS, Context.MODE_PRIVATE);
        prefs.edit().putInt(label, type).apply();
        return true;
    }

    public boolean addCustomLabel(String label, int type) { return addLabel(label, type); }

    /** The user's own label names: those added and those the user marked numbers with. */
    public ArrayList getCustomLabels() {
        ArrayList labels = new ArrayList(getLabels(TYPE_PUBLIC_LABEL));
        for (String label : context.getSharedPreferences(CUSTOM_LABELS, Context.MODE_PRIVATE).getAll().keySet()) {
            if (!labels.contains(label)) {
                labels.add(label);
            }
        }
        return labels;
    }

    /** Deletes every label the user gave. */
    public void clear() {
        resolver.delete(USER_LABELS, null, null);
    }

    private int labelIndex(String label) {
        String[] names = context.getResources().getStringArray(R.array.phone_label_names);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(label)) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * The stored label of the (normalised) number: the user's mark, else the label server's; null when none.
     * The tag names the asking screen and does not change the answer.
     */
    public AchieveInfo.PhoneLabel getCachedLabel(String number, String tag) {
        String[] args = {number};
        Cursor cursor = resolver.query(USER_LABELS, new String[] {"label", "count"}, "number = ?", args, "_id DESC");
        boolean byUser = true;
        if (cursor != null && cursor.getCount() == 0) {
            cursor.close();
            cursor = resolver.query(SERVER_LABELS, new String[] {"label", "0"}, "number = ?", args, "_id DESC");
            byUser = false;
        }
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            String label = cursor.getString(0);
            return new AchieveInfo.PhoneLabel(number, label, cursor.getInt(1), labelIndex(label), byUser);
        } finally {
            cursor.close();
        }
    }

    public AchieveInfo.PhoneLabel queryLabel(String number, String tag) { return getCachedLabel(number, tag); }

    /** The numbers the user marked, as labels with their counts, the most marked first. */
    public List getMarkedLabels() {
        List labels = new ArrayList();
        Cursor cursor = resolver.query(USER_LABELS, new String[] {"number", "label", "count"}, null, null,
                "count DESC, date DESC");
        if (cursor == null) {
            return labels;
        }
        try {
            while (cursor.moveToNext()) {
                String label = cursor.getString(1);
                labels.add(new AchieveInfo.PhoneLabel(cursor.getString(0), label, cursor.getInt(2),
                        labelIndex(label), true));
            }
        } finally {
            cursor.close();
        }
        return labels;
    }

    private String queryString(Uri uri, String column, String selection, String[] args) {
        Cursor cursor = resolver.query(uri, new String[] {column}, selection, args, "_id DESC");
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The user's label of the number, else the server's, else null. */
    public String getLabel(String number) {
        String[] args = {DeviceUtil.normalizePhoneNumber(number)};
        String label = queryString(USER_LABELS, "label", "number = ?", args);
        if (label == null) {
            label = queryString(SERVER_LABELS, "label", "number = ?", args);
        }
        return label;
    }

    /** Whether the user marked the number as spam, or the label server labelled it. */
    public boolean isSpamNumber(String number) {
        String normalized = DeviceUtil.normalizePhoneNumber(number);
        return queryString(USER_LABELS, "_id", "number = ? AND type = ?",
                new String[] {normalized, String.valueOf(TYPE_SPAM)}) != null
                || queryString(SERVER_LABELS, "_id", "number = ?", new String[] {normalized}) != null;
    }

    /** Stores the user's label of the number, replacing an earlier one. */
    public void markNumber(String number, String label, int type) {
        // Each mark counts toward the marking achievement, recounted after the mark.
        AchieveManager achieve = LabelManager.getInstance().getAchieveManager(context);
        achieve.getAchieveInfo();
        String normalized = DeviceUtil.normalizePhoneNumber(number);
        resolver.delete(USER_LABELS, "number = ?", new String[] {normalized});
        ContentValues values = new ContentValues();
        values.put("number", normalized);
        values.put("label", label);
        values.put("type", type);
        values.put("date", System.currentTimeMillis());
        resolver.insert(USER_LABELS, values);
        AchieveInfo.PhoneLabel updated = new AchieveInfo.PhoneLabel(normalized, label, 1, labelIndex(label), true);
        for (PhoneLabelListener listener : listeners) {
            listener.onLabelUpdated(updated);
        }
        achieve.loadAchieveInfo();
    }

    public void setLabel(String number, String label, int type) { markNumber(number, label, type); }
}
