/*
 * Holds the family guard logic and settings as static helpers. A shake detector counts alternating
 * shake events and, at the fourth close together, starts the emergency SMS: a location lookup
 * (EmergencySmsCallback) and a sender thread (EmergencySmsSender) that share the static
 * emergencyTip. Other helpers read received SMS and match them against regex resources to find
 * guard relations, format times and contact labels, and read or write settings in the
 * "familyguard_settings" preference file through saveSetting. The static fields keep in-memory
 * state that lasts as long as the process.
 */
package ellanix;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import com.daldato.optimizer.engine.antispam.model.FamilyGuardModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FamilyGuardUtils {

    /**
     * All alternatives are three digits, so a match is exactly 11 digits; for example,
     * "13812345678" is "138" followed by 8 digits.
     */
    private static final RegexPatterns PHONE_PATTERN = RegexPatterns
	.compile("^(((13[0-9])|(15[0-9])|(18[0-9])|170|147|176|177|178))\\d{8}$");

    /**
     * Null means a location lookup is pending, "" means there is no location, and any other value
     * is the location sentence for the SMS.
     */
    static String emergencyTip = null;

    // shake check
    private static long firstShakeTime;
    /**
     * The shake timestamps are 0 when unset; onShakeDetected compares them only once both are set.
     */
    private static long secondShakeTime;
    private static int shakeCount;

    /**
     * The two regex strings are loaded from resources on first use and then cached.
     */
    private static String guardSmsRegex = null;

    private static String beGuardSmsRegex = null;

    /**
     * Id of the last received SMS that matched the be-guard regex; -1 lets the first query
     * consider every message.
     */
    private static long lastSmsId = -1;

    /**
     * Returns a model built from the first fetched SMS that matches the guard regex, filling its
     * guard and cared-for numbers from the named groups "guard" and "becare"; null when nothing
     * matches.
     */
    public static FamilyGuardModel findFamilyGuardModel(Context context, long lastQueryTime) {
	FamilyGuardModel ret = null;
	if (guardSmsRegex == null) {
	    guardSmsRegex = context.getString(R.string.foreg_guard_sms_regex);
	}

	ArrayList<SmsRecord> smsRecords = new ArrayList<SmsRecord>();
	// 查询关爱短信
	if (lastQueryTime > 0) {
	    smsRecords = ContactManager.getInstance(context).querySmsRecords(lastQueryTime, 0,
		    null, 0, true);
	} else {
	    smsRecords = ContactManager.getInstance(context).querySmsRecords(
		    1, 0, null, 0, true);
	}
	for (SmsRecord smsRecord : smsRecords) {
	    RegexMatcher regexMatcher = RegexPatterns.compile(guardSmsRegex).matcher(smsRecord.body);
	    if (regexMatcher.matches()) {
		String guardNumber = regexMatcher.group("guard");
		String beCareNumber = regexMatcher.group("becare");
		ret = new FamilyGuardModel();
		ret.setBeCareNumber(beCareNumber);
		ret.setGuardNumber(guardNumber);
		break;
	    }
	}

	return ret;
    }

    /**
     * @param context
     * @param lastsmsid 上次读取的id
     * @return 返回id大于lastsmsid的最新一条已接收短信
     */
    private static synchronized ArrayList<SmsItem> querySmsAfter(Context context, long lastsmsid) {
	ArrayList<SmsItem> list = new ArrayList<SmsItem>();
	Cursor cursor = null;
	try {
	    // The order by _id descending with limit 1 returns at most one row, the newest received
	    // (type 1) message with an id greater than lastsmsid; any query error is printed and
	    // yields an empty list.
	    cursor = context.getContentResolver().query(
		    SmsContract.CONTENT_URI,
		    new String[] { "body", "date", "_id" },
		    "type = 1 and _id > " + lastsmsid, null, "_id desc limit 1");
	    while (cursor != null && cursor.moveToNext()) {
		SmsItem item = new SmsItem();
		item.body = cursor.getString(0);
		item.date = cursor.getLong(1);
		item.id = cursor.getLong(2);
		list.add(item);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (cursor != null) {
		try {
		    cursor.close();
		} catch (Exception ignored) {
		}
	    }
	}
	return list;
    }

    /**
     * Checks the newest received SMS against the be-guard regex and, on a match, adds a guard
     * member named from the "cheater" group with the number from the "beguard" group and the
     * message date.
     */
    public static void checkBeGuardSms(Context context) {
	if (beGuardSmsRegex == null) {
	    beGuardSmsRegex = context.getString(R.string.foreg_beguard_sms_regex);
	}
	ArrayList<SmsItem> smsItems = querySmsAfter(context, lastSmsId);
	for (SmsItem smsRecord : smsItems) {
	    RegexMatcher regexMatcher = RegexPatterns.compile(beGuardSmsRegex).matcher(smsRecord.body);
	    if (regexMatcher.matches()) {
		String phoneNumber = regexMatcher.group("beguard");
		String cheater = regexMatcher.group("cheater");
		String name = context.getString(R.string.foreg_guard_self_name, cheater);
		long time = smsRecord.date;
		GuardMember guardMember = new GuardMember(name, phoneNumber, time);
		ContactManager.getInstance(context).addGuardMember(guardMember);
		// lastSmsId moves forward only on a match, so a newer non-matching message is read again
		// on the next call and keeps an older matching one from being seen.
		lastSmsId = smsRecord.id;
		break;
	    }
	}
    }

    /**
     * 存入db,抛弃旧联系人
     * 
     * @param context
     */
    public static void saveEmergencyContacts(Context context, ArrayList cardList) {
	// A null or empty list leaves the stored contacts as they are; otherwise the contacts stored
	// under the owner number are removed before the new list is written.
	if (cardList != null && !cardList.isEmpty()) {
	    // 清空之前的数据
	    ContactManager.getInstance(context).removeContact(getOwnerPhoneNumber(context));
	    // 往DB写入数据
	    ContactManager.getInstance(context).addContacts(cardList);
	}
    }

    public static boolean isValidPhoneNumber(String number) {
	// The number is normalized first, and a null result counts as invalid.
	String phoneNum = DeviceUtil.normalizePhoneNumber(number);
	return phoneNum == null ? false : PHONE_PATTERN.matcher(phoneNum).matches();
    }

    public static void showToast(Context context, String message) {
	ToastUtil.showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static String[] splitEmergencyContacts(Context context) {
	String contacts = getEmergencyContacts(context);
	// The stored contacts are one comma-separated string; for example, "a,b" gives two entries,
	// and an empty value gives null instead of an empty array.
	return TextUtils.isEmpty(contacts) ? null : TextUtils.split(contacts, ",");
    }

    /**
     * Each call stamps either the first or the second timestamp. Example with alternating calls:
     * t=0 first, t=500 second (500 ms apart) sets the count to 2; t=1000 first raises it to 3;
     * t=1400 second reaches 4, which sends the SMS and resets all three fields.
     */
    public static void onShakeDetected(Context context, boolean first) {
	if (first) {
	    firstShakeTime = System.currentTimeMillis();
	} else {
	    secondShakeTime = System.currentTimeMillis();
	}

	if (firstShakeTime > 0 && secondShakeTime > 0) {
	    // A gap above 1200 ms between the latest first and second stamp discards the whole
	    // sequence.
	    if (Math.abs(firstShakeTime - secondShakeTime) <= 1200) {
		if (shakeCount == 0) {
		    shakeCount += 2;
		} else {
		    shakeCount++;
		}

		if (shakeCount >= 4) {
		    sendEmergencySms(context);
		    shakeCount = 0;
		    firstShakeTime = 0;
		    secondShakeTime = 0;
		}
	    } else {
		shakeCount = 0;
		firstShakeTime = 0;
		secondShakeTime = 0;
	    }
	}
    }

    public static void sendEmergencySms(Context context) {
	if (!isGuardSelfOn(context)) {
	    Logger4.d("FG_Utils", "sendEmergencySms-guard self is off, ignore!");
	    return;
	}
	// Resetting to null before the lookup and the thread start makes the sender wait for this
	// lookup's result rather than reuse an earlier one; the callback and the sender thread then
	// run concurrently.
	emergencyTip = null;
	LocationFetcher.getInstance(context).getAddress(new EmergencySmsCallback(context));
	(new Thread(new EmergencySmsSender(context))).start();
    }

    /**
     * Returns hour and minute for a time on the current calendar day, and month and day for
     * anything else, including the same day in another month or year.
     */
    public static String formatSmsTime(long smsTime) {
	Calendar today = Calendar.getInstance();
	Calendar smsCal = Calendar.getInstance();
	today.setTimeInMillis(now());
	smsCal.setTimeInMillis(smsTime);

	if (today.get(Calendar.YEAR) != smsCal.get(Calendar.YEAR)
		|| today.get(Calendar.MONTH) - smsCal.get(Calendar.MONTH) != 0) {
	    return formatDate(smsTime);
	} else if (today.get(Calendar.DAY_OF_MONTH) - smsCal.get(Calendar.DAY_OF_MONTH) == 0) {
	    return formatClockTime(smsTime);
	} else {
	    return formatDate(smsTime);
	}
    }

    private static long now() {
	return System.currentTimeMillis();
    }

    private static String formatDate(long date) {
	SimpleDateFormat sdf = new SimpleDateFormat("M月dd日");

	return sdf.format(Long.valueOf(date));
    }

    private static String formatClockTime(long time) {
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	return sdf.format(Long.valueOf(time));
    }

    /**
     * A resolved label is cut to 6 characters. Without a label, the number is returned when
     * useNumAsLabel is true, and the empty or null label otherwise.
     */
    public static String getContactLabel(Context context, String number, boolean useNumAsLabel) {
	String contact = number;
	String label = ContactResolver.resolveLabel(context, number);
	if (!TextUtils.isEmpty(label)) {
	    contact = ellipsize(label, 6);
	} else if (!useNumAsLabel) {
	    contact = label;
	}
	return contact;
    }

    public static String getContactLabels(Context context, String numbers) {
	// Numbers are separated by "、"; each is mapped to its label with the number as fallback and
	// joined again with the same separator.
	String[] splits = TextUtils.split(numbers, "、");
	ArrayList<String> labels = new ArrayList<String>();

	for (String num : splits) {
	    labels.add(getContactLabel(context, num, true));
	}
	return TextUtils.join("、", labels);
    }

    /**
     * For example, "abcdefgh" with max 6 becomes "abcdef...", while strings of at most max
     * characters, empty strings and null come back unchanged.
     */
    public static String ellipsize(String str, int max) {
	String ret = str;
	if (!TextUtils.isEmpty(str) && str.length() > max) {
	    ret = TextUtils.substring(str, 0, max) + "...";
	}

	return ret;
    }

    public static String getEmergencyContacts(Context context) {
	return PreferenceStore.getInstance().getString(context, "familyguard_settings",
		"prefs_emergency_contacts", "");
    }

    public static void setEmergencyContacts(Context context, String number) {
	saveSetting(context, "prefs_emergency_contacts", number);
    }

    public static String getEmergencySms(Context context) {
	return PreferenceStore.getInstance().getString(context, "familyguard_settings",
		"prefs_emergency_sms", "");
    }

    public static void setEmergencySms(Context context, String content) {
	saveSetting(context, "prefs_emergency_sms", content);
    }

    public static boolean isGuardSelfOn(Context context) {
	return PreferenceStore.getInstance().getBoolean(context, "familyguard_settings",
		"prefs_guard_self_on", false);
    }

    public static void setGuardSelfOn(Context context, boolean enabled) {
	saveSetting(context, "prefs_guard_self_on", enabled);
    }

    public static boolean hasShownTip(Context context) {
	return PreferenceStore.getInstance().getBoolean(context, "familyguard_settings",
		"prefs_has_show_tip", false);
    }

    public static void setHasShownTip(Context context, boolean shown) {
	saveSetting(context, "prefs_has_show_tip", shown);
    }

    public static boolean hasNewSelfTip(Context context) {
	return PreferenceStore.getInstance().getBoolean(context, "familyguard_settings",
		"prefs_self_new_tip", false);
    }

    public static void setHasNewSelfTip(Context context, boolean hasTip) {
	saveSetting(context, "prefs_self_new_tip", hasTip);
    }

    public static long getLastQuerySmsTime(Context context) {
	return PreferenceStore.getInstance().getLong(context, "familyguard_settings",
		"last_query_sms_time", 0L);
    }

    public static void setLastQuerySmsTime(Context context, long time) {
	saveSetting(context, "last_query_sms_time", time);
    }

    public static void setOwnerPhoneNumber(Context context, String ownerNumber) {
	saveSetting(context, "owner_phone_number", ownerNumber);
    }

    /**
     * When nothing is stored, the number from AntiSpamSettings is used and saved, so later calls
     * read it from this preference file.
     */
    public static String getOwnerPhoneNumber(Context context) {
	String phoneNumber = PreferenceStore.getInstance().getString(context, "familyguard_settings",
		"owner_phone_number", "");
	if (TextUtils.isEmpty(phoneNumber)) {
	    phoneNumber = AntiSpamSettings.getInstance(context).getUserPhoneNumber();
	    if (!TextUtils.isEmpty(phoneNumber)) {
		setOwnerPhoneNumber(context, phoneNumber);
	    }
	}
	return phoneNumber;
    }

    public static void setQueryServerCount(Context context, int count) {
	saveSetting(context, "query_server_count", count);
    }

    /**
     * The number of the relation set up or requested last.
     */
    public static void setCareNumber(Context context, String number) {
	saveSetting(context, "care_number", number);
    }

    /**
     * The number that guards this phone: the guard of a passed stored relation whose cared-for
     * side is the owner number, or empty when there is none.
     */
    public static String getGuardNumber(Context context) {
	String owner = getOwnerPhoneNumber(context);
	if (!TextUtils.isEmpty(owner)) {
	    for (Object o : ContactManager.getInstance(context).getLocalGuardModels(owner)) {
		FamilyGuardModel model = (FamilyGuardModel) o;
		if (model.getPassState() == 1 && owner.equals(model.getBeCareNumber())) {
		    return model.getGuardNumber();
		}
	    }
	}
	return "";
    }

    /**
     * Dispatches on the runtime type; a null value or any other type writes nothing.
     */
    private static void saveSetting(Context context, String key, Object value) {
	if (value instanceof Boolean) {
	    PreferenceStore.getInstance().putBoolean(context, "familyguard_settings", key, (Boolean) value);
	} else if (value instanceof Integer) {
	    PreferenceStore.getInstance().putInt(context, "familyguard_settings", key, (Integer) value);
	} else if (value instanceof String) {
	    PreferenceStore.getInstance().putString(context, "familyguard_settings", key, (String) value);
	} else if (value instanceof Long) {
	    PreferenceStore.getInstance().putLong(context, "familyguard_settings", key, (Long) value);
	}
    }

}
