/*
 * Static getters and setters over PreferenceStore, all under the store name billguard_prefs, each
 * pairing one key with a default returned when nothing is stored. Values cover night mode times,
 * the malice alarm tool and its megabyte threshold, number province, operator and brand, bill
 * query state and times, and the anti-cost issue and fixed counters. Two setters also notify
 * NetFlowDataCache. The auto-query time setter shifts times up to 08:00 by eight hours before
 * storing.
 */
package ellanix;

import android.content.Context;

import java.util.Calendar;

public class BillGuardPrefs {

	/**
	 * Night mode is off until set.
	 */
	public static boolean isNightMode(Context context) {
		boolean nightMode = PreferenceStore.getInstance()
				.get(context, "billguard_prefs", "night_mode",
						false);
		return nightMode;
	}

	public static void setNightMode(Context context, boolean nightMode) {
		PreferenceStore.getInstance()
				.put(context, "billguard_prefs", "night_mode",
						nightMode);

	}

	public static void setNightModeStartTime(Context context, int startTime) {
		PreferenceStore.getInstance().put(context, "billguard_prefs",
						"night_mode_start_time", startTime);

	}

	/**
	 * Start and end times default to 0 when never stored.
	 */
	public static int getNightModeStartTime(Context context) {
		return PreferenceStore.getInstance().get(context,
				"billguard_prefs", "night_mode_start_time", 0);
	}

	public static int getNightModeEndTime(Context context) {
		return PreferenceStore.getInstance().get(context, "billguard_prefs",
				"night_mode_end_time", 0);
	}

	public static void setNightModeEndTime(Context context, int endTime) {
		PreferenceStore.getInstance().put(context, "billguard_prefs",
				"night_mode_end_time", endTime);

	}
	
	
	/**
	 * After storing, NetFlowDataCache is told that preferences changed.
	 */
	public static void setMaliceAlarmTool(Context context, boolean enabled) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "malice_alarm_tool", enabled);
		
		NetFlowDataCache.onPrefsChanged(context);
	}

	/**
	 * Defaults to enabled, so NetflowSampler checks run until the tool is turned off.
	 */
	public static boolean isMaliceAlarmTool(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "malice_alarm_tool", true);
	}
	/**
	 * The Long is unboxed before storing, so a null threshold throws NullPointerException.
	 */
	public static void setMaliceAlarmToolThreshold(Context context,
			Long threshold) {

		PreferenceStore.getInstance().put(context, "billguard_prefs",
				"malice_alarm_tool_threshold", threshold.longValue());
	}

	/**
	 * Defaults to 5. NetflowSampler multiplies the value by 1024 * 1024, so 5 means 5,242,880
	 * bytes.
	 */
	public static long getMaliceAlarmToolThreshold(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs",
						"malice_alarm_tool_threshold", 5L);
	}

	public static void setMaliceAlarmToolThresholdSet(Context context,
			boolean enabled) {
		PreferenceStore.getInstance().put(context, "billguard_prefs",
				"set_malice_alarm_tool_threshold", enabled);
	}

	public static boolean isMaliceAlarmToolThresholdSet(Context context) {

		return PreferenceStore.getInstance().get(context, "billguard_prefs",
				"set_malice_alarm_tool_threshold", false);
	}
	
	public static void setNumberProvince(Context context, int province) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "number_province", province);
	}

	/**
	 * Province, operator and brand each default to -1 when never stored.
	 */
	public static int getNumberProvince(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "number_province", -1);
	}

	/**
	 * Stores the given value under number_operator.
	 */
	public static void setNumberOperator(Context context, int province) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "number_operator", province);
	}

	public static int getNumberOperator(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "number_operator", -1);
	}

	public static void setNumberBrand(Context context, int province) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "number_brand", province);
	}

	public static int getNumberBrand(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "number_brand", -1);
	}
	
	public static void setBillinfoCorrectDataJson(Context context, String json) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "billinfo_correct_data_json", json);
	}

	/**
	 * The string values in this class default to the empty string.
	 */
	public static String getBillinfoCorrectDataJson(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "billinfo_correct_data_json", "");
	}

	public static void setBillinfoLastSendSmsTime(Context context, long sendtime) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "billinfo_last_send_sms_time", sendtime);
	}

	/**
	 * Times stored as long default to 0 when never set.
	 */
	public static long getBillinfoLastSendSmsTime(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "billinfo_last_send_sms_time", 0L);
	}
	
	
	public static void setBillHasQueryed(Context context, boolean queryed) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "bill_has_queryed", queryed);
	}

	public static boolean isBillHasQueryed(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "bill_has_queryed", false);
	}
	
	public static void setBillinfoByhf(Context context, String byhf) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "billinfo_byhf", byhf);
	}

	public static String getBillinfoByhf(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "billinfo_byhf", "");
	}
	
	public static void setBillinfoHfye(Context context, String hfye) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "billinfo_hfye", hfye);
	}

	public static String getBillinfoHfye(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "billinfo_hfye", "");
	}
	
	public static void setBillinfoBinnerShowTime(Context context, long showTime) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "billinfo_binner_show_time", showTime);
	}

	public static long getBillinfoBinnerShowTime(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "billinfo_binner_show_time", 0L);
	}
	
	public static void setBillinfoNotificationShow(Context context, boolean isShow) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "billinfo_notification_show", isShow);
	}

	public static boolean isBillinfoNotificationShow(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "billinfo_notification_show", false);
	}
	
	public static void setBillLastRequestQueryinfo(Context context, long startTime) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "bill_last_request_queryinfo", startTime);
	}

	public static long getBillLastRequestQueryinfo(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "bill_last_request_queryinfo", 0L);
	}
	
	public static long getBillinfoLastAutoQueryTime(Context context){
		
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "billinfo_last_auto_query_time", 0L);
	}
	/**
	 * Before storing, a time whose minute of day is 480 or less (00:00 through 08:00) is moved
	 * eight hours later. For example, 07:30 is stored as 15:30, while 09:00 is stored unchanged.
	 */
	public static void setBillinfoLastAutoQueryTime(Context context,long time){
		if(!isNightHour(time)){
			time += 8* 60 * 60 * 1000L;
		}
		PreferenceStore
				.getInstance().put(context, "billguard_prefs", "billinfo_last_auto_query_time", time);
		
	}
	/**
	 * Uses the default time zone. Returns true when the minute of day exceeds 8 * 60, that is from
	 * 08:01 through 23:59, and false from 00:00 through 08:00.
	 */
	public static boolean isNightHour(long time){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int minuteTemp = hour * 60 + minute;
		if(minuteTemp < 0 || minuteTemp > 8 * 60){
			return true;
		}
		return false;
	}
	
	public static void setBillAutoQuerySwitch(Context context, boolean queryed) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "bill_auto_query_switch", queryed);
	}

	/**
	 * The auto-query switch and the auto-query flag both default to true.
	 */
	public static boolean isBillAutoQuerySwitch(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "bill_auto_query_switch", true);
	}
	
	public static void setBillIsAutoQuery(Context context, boolean queryed) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "bill_is_auto_query", queryed);
	}
	
	/**
	 * Defaults to -1 when no error type was stored.
	 */
	public static int getBillQueryErrorType(Context context){
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "bill_query_error_type", -1);
	}
	
	public static void setBillQueryErrorType(Context context,int type){
		PreferenceStore
		.getInstance().put(context, "billguard_prefs", "bill_query_error_type", type);
	}

	public static boolean isBillIsAutoQuery(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "bill_is_auto_query", true);
	}
	
	/**
	 * BillGuardDatabase changes the issue and fixed counters on record insert and delete; both
	 * default to 0.
	 */
	public static void setAntiCostIssueCount(Context context, int count) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "billguard.extra.anti.cost.issue.count", count);
	}

	public static int getAntiCostIssueCount(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "billguard.extra.anti.cost.issue.count", 0);
	}
	
	public static void setAntiCostFixedCount(Context context, int count) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "billguard.extra.anti.cost.fixed.count", count);
	}

	public static int getAntiCostFixedCount(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "billguard.extra.anti.cost.fixed.count", 0);
	}
	
	public static boolean isBillNeedRequestQueryInfo(Context context) {
		return PreferenceStore.getInstance().get(context, "billguard_prefs", "bill_need_reqeust_query_info", false);

	}

	public static void setBillNeedRequestQueryInfo(Context context, boolean needRequest) {
		PreferenceStore.getInstance().put(context, "billguard_prefs", "bill_need_reqeust_query_info", needRequest);
	}
	
	
	/**
	 * Off until set; the setter below also notifies NetFlowDataCache.
	 */
	public static boolean isNetflowLockscreen(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "netflow_lockscreen", false);
	}

	public static void setNetflowLockscreen(Context context, boolean lockscreen) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "netflow_lockscreen", lockscreen);
		
		NetFlowDataCache.onPrefsChanged(context);
	}
	
	public static void setBillAlreadySuc(Context context, long sucTime) {
		PreferenceStore.getInstance().put(context,
				"billguard_prefs", "bill_already_suc", sucTime);
	}

	public static long getBillAlreadySuc(Context context) {
		return PreferenceStore
				.getInstance().get(context, "billguard_prefs", "bill_already_suc", 0L);
	}
}
