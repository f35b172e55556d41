/*
 * Static helpers for mobile-data monitoring: fixed package lookups, per-SIM settings stored in
 * NetFlowSettings under keys suffixed by ConfigHolder.addSlotSuffix, alarm scheduling through
 * AlarmHelper, and starting or stopping the floating window service. initMonitoring is the setup
 * path that arms the night-mode, anti-netflow, weekly monitor and traffic-query alarms. Turning
 * monitoring on or off flows through refreshAutoCorrectState into updateFloatWindow, so the float
 * window and the auto-correct service follow the stored flag.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;

import com.daldato.optimizer.CommonIntentService;
import com.daldato.optimizer.module.netflowmgr.floatwindow.FloatWindowService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class NetflowHelper {
	private static final String[] SYSTEM_PACKAGES = { "com.android.phone",
			"com.android.inputmethod", "com.baidu.mobilesecurity.intl",
			"com.android.mms" };
	private static final String[] WHITELIST_PACKAGES = {
			"com.wandoujia.phoenix2.usbproxy", "com.qq.AppService",
			"com.nd.assistance" };

	/**
	 * Exact, case-sensitive match against the fixed list; a null name matches nothing and returns
	 * false.
	 */
	public static boolean isSystemPackage(String packageName) {
		for (String pkg : SYSTEM_PACKAGES) {
			if (pkg.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isWhitelistPackage(String packageName) {
		for (String pkg : WHITELIST_PACKAGES) {
			if (pkg.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing while monitoring is off. Otherwise it pushes the sampler's counters for the
	 * given slot into the overlay manager in two calls.
	 */
	public static void recordTraffic(Context context,
			DetailedTrafficSampler sampler, int simSlot) {
		if (!isNetflowMonitorOn(context)) {
			return;
		}
		NetFlowOverlayManager windowMgr = NetFlowOverlayManager
				.getInstance(context);
		windowMgr.setUsage(sampler.rxStart, sampler.txEnd, simSlot);
		windowMgr.setUsageAndRemain(sampler.rxEnd, sampler.txStart, simSlot);
	}

	public static boolean isNetflowMonitorOn(Context context) {
		return NetFlowSettings.getBoolean(context, "netflow_monitor_on", true);
	}

	/**
	 * The flag is stored before the cache is cleared and the alarm status and auto-correct state
	 * are refreshed, so those steps read the new value.
	 */
	public static void setNetflowMonitorOn(Context context, boolean value) {
		NetFlowSettings.setBoolean(context, "netflow_monitor_on", value);
		NetFlowDataCache.clearCache(context);
		AlarmHelper.setAlarmStatus(context, 1);
		refreshAutoCorrectState(context);
	}

	public static void refreshAutoCorrectState(Context context) {
		updateFloatWindow(context);

		Intent intent = new Intent(context, CommonIntentService.class);
		intent.setAction("com.daldato.optimizer.action.REFRESH_AUTO_CORRECT_STATE");
		context.startService(intent);
	}

	/**
	 * The window service runs only when both monitoring and the floating flag are on. Floating
	 * defaults to off, so with nothing stored the service is stopped.
	 */
	public static void updateFloatWindow(Context context) {
		Intent intent = new Intent(context, FloatWindowService.class);
		if (isNetflowMonitorOn(context) && isFloatingShown(context)) {
			context.startService(intent);
		} else {
			context.stopService(intent);
		}
	}

	public static boolean isFloatingShown(Context context) {
		return NetFlowSettings.getBoolean(context, "floating_show", false);
	}

	/**
	 * The stored time packs hours and minutes as HHMM, so 2330 splits into h = 23 and m = 30
	 * before conversion to milliseconds.
	 */
	public static long getNightModeEndTime(Context context) {
		int time = BillGuardPrefs.getNightModeEndTime(context);
		int h = time / 100;
		int m = time % 100;
		return AntiCostUtils.toMillis(h, m, 0,
				AntiCostUtils.getOffsetMillis(h, m));
	}

	public static long getNightModeStartTime(Context context) {
		int time = BillGuardPrefs.getNightModeStartTime(context);
		int h = time / 100;
		int m = time % 100;
		return AntiCostUtils.toMillis(h, m, 0,
				AntiCostUtils.getOffsetMillis(h, m));
	}

	/**
	 * Cancels any set start and end alarms before arming both again from the stored times.
	 */
	public static void scheduleNightMode(Context context) {
		cancelNightModeAlarms(context);
		AlarmHelper.scheduleAlarm(context,
				"com.daldato.optimizer.action.ALARM_EVENT_START_NIGHT_MODE",
				getNightModeStartTime(context));
		AlarmHelper.scheduleAlarm(context,
				"com.daldato.optimizer.action.ALARM_EVENT_END_NIGHT_MODE",
				getNightModeEndTime(context));
	}

	public static void cancelNightModeAlarms(Context context) {
		if (AlarmHelper.isAlarmSet(context,
				"com.daldato.optimizer.action.ALARM_EVENT_START_NIGHT_MODE")) {
			AlarmHelper.cancelAlarm(context,
					"com.daldato.optimizer.action.ALARM_EVENT_START_NIGHT_MODE");
		}
		if (AlarmHelper.isAlarmSet(context,
				"com.daldato.optimizer.action.ALARM_EVENT_END_NIGHT_MODE")) {
			AlarmHelper.cancelAlarm(context,
					"com.daldato.optimizer.action.ALARM_EVENT_END_NIGHT_MODE");
		}
	}

	/**
	 * Night-mode alarms are armed only when night mode is on. The other alarms are always
	 * scheduled, with isRebootReceived true so the query alarm is not pushed a week ahead.
	 * Registering the notifier as a config listener happens last.
	 */
	public static void initMonitoring(Context context) {
		if (BillGuardPrefs.isNightMode(context)) {
			scheduleNightMode(context);
		}
		scheduleAntiNetflowAlarm(context);
		scheduleMonitorAlarm(context);
		scheduleQueryTrafficAlarm(context, true);
		refreshTrafficData(context);
		ConfigHolder.getInstance().addListener(
				NetFlowNotifier.getInstance(context));
	}

	/**
	 * Any pending alarm for this action is cancelled before the new one is set for tomorrow at
	 * 12:30.
	 */
	public static void scheduleAntiNetflowAlarm(Context context) {
		if (AlarmHelper.isAlarmSet(context,
				"com.daldato.optimizer.action.ALARM_EVENT_ANTI_NETFLOW_APP")) {
			AlarmHelper.cancelAlarm(context,
					"com.daldato.optimizer.action.ALARM_EVENT_ANTI_NETFLOW_APP");
		}
		AlarmHelper.scheduleAlarm(context,
				"com.daldato.optimizer.action.ALARM_EVENT_ANTI_NETFLOW_APP",
				getNextNoonMillis());
	}

	/**
	 * Example: called on Monday at 09:15, it returns Tuesday 12:30:00. The millisecond field is
	 * left as read from the clock.
	 */
	public static long getNextNoonMillis() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// tomorrow at 12:30
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 30);
		calendar.set(Calendar.SECOND, 0);
		return calendar.getTimeInMillis();
	}

	public static void scheduleMonitorAlarm(Context context) {
		AlarmHelper.scheduleAlarm(context,
				"com.daldato.optimizer.action.ALARM_EVENT_NETFLOW_MONITOR",
				getNextSundayEveningMillis());
	}

	/**
	 * Unless called after a reboot, a target that DateFormatter2.isSameWeek puts in the current
	 * week is moved 604800000 ms (7 days) later. Example: a target of Sunday 19:00 gives an alarm
	 * time uniformly between Sunday 00:00 and just before 19:00.
	 */
	public static void scheduleQueryTrafficAlarm(Context context,
			boolean isRebootReceived) {
		long millis = getNextSundayEveningMillis();

		if (!isRebootReceived
				&& DateFormatter2.isSameWeek(millis, System.currentTimeMillis())) {
			millis += 604800000L;
		}

		// random moment within the 19 hours before the target time
		millis -= 68400000L;
		AlarmHelper.scheduleAlarm(context,
				"com.daldato.optimizer.action.ALARM_EVENT_NETFLOW_QUERYSTRAFFIC", millis
						+ new Random().nextInt(68400000));
	}

	public static void refreshTrafficData(Context context) {
		RecommendManager.getInstance(context).runRecommend(0);
	}

	/**
	 * DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so 8 - day is the number of days to the
	 * coming Sunday; Wednesday (4) adds 4. On a Sunday before 19:00 the result is today at 19:00;
	 * from 19:00 on it is next Sunday. The result is therefore always later than now.
	 */
	public static long getNextSundayEveningMillis() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		if (day == Calendar.SUNDAY) {
			if (calendar.get(Calendar.HOUR_OF_DAY) >= 19) {
				calendar.add(Calendar.DAY_OF_YEAR, 7);
			}
		} else {
			calendar.add(Calendar.DAY_OF_YEAR, 8 - day);
		}
		calendar.set(Calendar.HOUR_OF_DAY, 19);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * Remaining = corrected total minus used, where used is the Long at index 1 of the flow record
	 * list, raised to 0 if negative. With no list, used stays 0 and the whole total is returned.
	 * Example: total 1000 and used 300 give 700; the result is negative when used exceeds total.
	 */
	public static long getRemainingTraffic(Context context, int simSlot) {
		long total = NetCorrectHelper.getNetCorrectValue(context, 0, simSlot);
		long used = 0;
		List flowRecords = MobileDataManagerClient.getInstance(context)
				.getFlowRecords(simSlot);
		if (flowRecords != null) {
			used = (Long) flowRecords.get(1);
			if (used <= 0) {
				used = 0;
			}
		}
		long remain = total - used;
		return remain;
	}

	/**
	 * Defaults to day 1 when no value is stored for this slot.
	 */
	public static int getGprsBalanceDay(Context context, int simSlot) {
		return NetFlowSettings.getInt(context, ConfigHolder
				.addSlotSuffix("gprs_balance_day", simSlot),
				1);
	}

	public static void setGprsBalanceDay(Context context, int value,
			int simSlot) {
		NetFlowSettings.setInt(context, ConfigHolder.addSlotSuffix(
				"gprs_balance_day", simSlot), value);
	}

	public static int getDayAlarmLimit(Context context, int simSlot) {
		return NetFlowSettings.getInt(context, ConfigHolder
				.addSlotSuffix("day_alarm_limit", simSlot),
				0);
	}

	public static void setDayAlarmLimit(Context context, int value, int simSlot) {
		NetFlowSettings.setInt(context, ConfigHolder.addSlotSuffix(
				"day_alarm_limit", simSlot), value);
	}

	/**
	 * A limit of 0 or less returns 0. Otherwise the limit is a percentage of the corrected total,
	 * computed in long arithmetic: limit 80 with a total of 1000000 gives 800000.
	 */
	public static long getDayAlarmThreshold(Context context, int simSlot) {
		int alarmLimit = getDayAlarmLimit(context, simSlot);
		if (alarmLimit <= 0) {
			return 0L;
		}
		return alarmLimit
				* NetCorrectHelper.getNetCorrectValue(context, 0, simSlot)
				/ 100L;
	}

	public static int getMonthAlarmLimit(Context context, int simSlot) {
		return NetFlowSettings.getInt(
				context,
				ConfigHolder.addSlotSuffix(
						"alarm_month_alarm_limit",
						simSlot),
				0);
	}

	public static void setMonthAlarmLimit(Context context, int value,
			int simSlot) {
		NetFlowSettings.setInt(context, ConfigHolder
				.addSlotSuffix("alarm_month_alarm_limit",
						simSlot), value);
	}

	/**
	 * Same percentage rule as the daily threshold, using the monthly limit.
	 */
	public static long getMonthAlarmThreshold(Context context, int simSlot) {
		int alarmLimit = getMonthAlarmLimit(context, simSlot);
		if (alarmLimit <= 0) {
			return 0L;
		}
		return alarmLimit
				* NetCorrectHelper.getNetCorrectValue(context, 0, simSlot)
				/ 100L;
	}

	public static void saveFloatWindowPosition(Context context, int x, int y) {
		NetFlowSettings.setInt(context, "float_window_x", x);
		NetFlowSettings.setInt(context, "float_window_y", y);
	}

	/**
	 * Each coordinate is -1 when no position has been saved.
	 */
	public static Point getFloatWindowPosition(Context context) {
		int x = NetFlowSettings.getInt(context, "float_window_x", -1);
		int y = NetFlowSettings.getInt(context, "float_window_y", -1);
		return new Point(x, y);
	}

	public static void setMonthBeyondType(Context context, int type, int simSlot) {
		NetFlowSettings.setInt(context, ConfigHolder.addSlotSuffix(
				"alarm_month_beyond_type", simSlot), type);
	}

	/**
	 * Defaults to type 3 when nothing is stored for the slot.
	 */
	public static int getMonthBeyondType(Context context, int simSlot) {
		return NetFlowSettings.getInt(
				context,
				ConfigHolder.addSlotSuffix(
						"alarm_month_beyond_type", simSlot),
				3);
	}

	/**
	 * Both ends are stored as minutes since midnight, so 22:30 becomes 1350.
	 */
	public static void setIdleTimeRange(Context context, int startHour,
			int startMin, int endHour, int endMin, int simSlot) {
		NetFlowSettings
				.setInt(
						context,
						ConfigHolder.addSlotSuffix(
								"netflow_idle_start_time", simSlot),
						(startHour * 60) + startMin);
		NetFlowSettings.setInt(context, ConfigHolder.addSlotSuffix(
				"netflow_idle_end_time", simSlot),
				(endHour * 60) + endMin);
	}

	/**
	 * Defaults are 1380 and 420 minutes, that is 23:00 to 07:00. The list holds start hour, start
	 * minute, end hour and end minute in that order.
	 */
	public static List getIdleTimeRange(Context context, int simSlot) {
		int start = NetFlowSettings.getInt(
				context,
				ConfigHolder.addSlotSuffix(
						"netflow_idle_start_time", simSlot), 1380);
		int end = NetFlowSettings.getInt(
				context,
				ConfigHolder.addSlotSuffix(
						"netflow_idle_end_time", simSlot), 420);
		List list = new ArrayList();
		list.add(Integer.valueOf(start / 60));
		list.add(Integer.valueOf(start % 60));
		list.add(Integer.valueOf(end / 60));
		list.add(Integer.valueOf(end % 60));
		return list;
	}

	public static boolean isSlotEnabled(Context context, int simSlot) {
		NetFlowOverlayManager windowMgr = NetFlowOverlayManager
				.getInstance(context);
		return windowMgr.isSlotFlagged(simSlot);
	}

	public static void setIdleMonitorEnabled(Context context, boolean enabled,
			int simSlot) {
		NetFlowSettings.setBoolean(context,
				ConfigHolder.addSlotSuffix("key_idle_monitor_enabled",
						simSlot), enabled);
	}

	/**
	 * Needs both the global monitor switch and the per-slot flag; any exception while reading the
	 * settings yields false.
	 */
	public static boolean isIdleMonitorEnabled(Context context, int simSlot) {
		boolean result = false;
		try {
			result = (isNetflowMonitorOn(context) && NetFlowSettings
					.getBoolean(context, ConfigHolder.addSlotSuffix(
							"key_idle_monitor_enabled", simSlot), false));
		} catch (Exception e) {

		}
		return result;
	}
}
