/*
 * Drives the SMS-based bill query and interprets the replies. queryBill picks cached or freshly
 * fetched bill codes, handleBillResult sends one SMS per code item and counts them in
 * successCount, and each reply goes through processQueryResult to handleSmsQuery. handleSmsQuery
 * matches the reply against each item's regexes, stores balance and detail values, and otherwise
 * tries template parsing or busy and upgrade detection. The static counters are shared between the
 * sending side and QueryResultTask, which compares them to decide when a query is finished. The
 * class also schedules the reply-timeout and re-query alarms and sends usage stats.
 */
package ellanix;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.daldato.optimizer.module.billguard.billinfo.activity.BillInfoActivity;
import com.daldato.optimizer.module.billguard.billinfo.parse.TemplateInfo;
import com.daldato.optimizer.module.recharge.RechargeMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillInfoHelper {

	/**
	 * Number of code items sent in the current query; countValidItem adds one per non-null item,
	 * and QueryResultTask treats successCount - lastCount as the number of replies to expect.
	 */
	public static volatile int successCount;
	public static volatile int pendingSmsCount;
	public static volatile int lastCount;
	/**
	 * Replies processed by QueryResultTask in the current query.
	 */
	public static volatile int sentCount;
	/**
	 * Replies classed as busy (status 4); when it equals the expected reply count, error type 4 is
	 * stored.
	 */
	public static volatile int failCount;
	/**
	 * Replies classed as upgrade (status 5); when it equals the expected reply count, error type 5
	 * is stored.
	 */
	public static volatile int timeoutCount;
	/**
	 * Replies with status 1, 4 or 5; sentCount minus handledCount leaves the replies with status
	 * 0, 2 or 3.
	 */
	static int handledCount;
	/**
	 * Minimum age of the last code fetch before maybeAutoQuery fetches again.
	 */
	public static long queryInterval;
	/**
	 * Base delay from now to the next automatic re-query alarm in scheduleAutoRequery.
	 */
	public static long autoRequeryDelay;
	/**
	 * Set once a reply was template-parsed and more messages are awaited; cleared by
	 * clearSmsPending at the start of each query.
	 */
	public static volatile boolean smsPending;
	static int lastTotal;

	static {
		successCount = 0;
		pendingSmsCount = 0;
		lastCount = 0;
		sentCount = 0;
		failCount = 0;
		timeoutCount = 0;
		handledCount = 0;
		// Both intervals are one day: 24 * 60 * 60 * 1000 = 86400000 ms.
		queryInterval = 24L * 60L * 60L * 1000L;
		autoRequeryDelay = 24L * 60L * 60L * 1000L;
		smsPending = false;
		lastTotal = 0;
	}

	/**
	 * When non-empty, getOperatorName returns this instead of the stored preference;
	 * provinceOverride does the same for getProvinceName.
	 */
	public static volatile String operatorOverride = null;
	public static volatile String provinceOverride = null;

	/**
	 * AutoQueryTask runs on a new thread because queryBill may make a network request.
	 */
	public static void startAutoQuery(Context context, boolean isAutoQuery) {
		new Thread(new AutoQueryTask(isAutoQuery, context)).start();
	}

	// should be called in a working thread
	static BillCodeConfig queryBill(Context context) {

		// Starts from the codes stored by the last fetch; this is null when none are stored or
		// none parse to any item.
		BillCodeConfig bc = BillInfoManager.getInstance(context)
				.getCachedBillInfo();

		// Fresh codes are fetched when none are stored, the operator indexes changed, or a refetch
		// was flagged; otherwise the cached codes are used as they are.
		if (!BillInfoManager.getInstance(context).hasBillInfo()
				|| OperatorConfig.getInstance(context).isIndexChanged()
				|| BillGuardPrefs.isBillNeedRequestQueryInfo(context)) {

			// Each null return below ends the query through finishQuerying inside the show...Error
			// helper, so the caller must not start sending.
			if (!NetworkUtils2.isNetworkConnected(context)) {
				showNoSignalError(context);
				bc = null;

			} else {
				// queryBillInfo tries the server up to three times and returns null when no usable
				// response came back.
				bc = BillInfoManager.getInstance(context).queryBillInfo();

				// hasBillInfo is checked again after the fetch: with no stored config the
				// no-account error is shown, and with a config that yields no item the no-data
				// error.
				if (!BillInfoManager.getInstance(context).hasBillInfo()) {
					showNoAccountError(context);
					bc = null;

				} else if (bc == null) {
					showNoBillError(context);
					bc = null;
				} else if (bc.getHfyeInfo() == null) {
					showBalanceError(context);
				}

			}

		} else {
			if (bc == null) {
				showNoBillError(context);
			} else if (bc.getHfyeInfo() == null) {
				showBalanceError(context);
			}

		}

		return bc;
	}

	/**
	 * The four show...Error helpers toast only for manual queries; all except showBalanceError
	 * also end the query.
	 */
	private static void showNoSignalError(Context context) {
		if (!BillGuardPrefs.isBillIsAutoQuery(context)) {
			AppContextHolder.showToast(R.string.bg_net_connect_error_msg, Toast.LENGTH_SHORT);
		}

		BillInfoManager.getInstance(context).finishQuerying();
	}

	private static void showNoAccountError(Context context) {
		if (!BillGuardPrefs.isBillIsAutoQuery(context)) {
			AppContextHolder.showToast(R.string.bg_no_phone_account_error, Toast.LENGTH_SHORT);
		}

		BillInfoManager.getInstance(context).finishQuerying();
	}

	private static void showNoBillError(Context context) {
		if (!BillGuardPrefs.isBillIsAutoQuery(context)) {
			AppContextHolder.showToast(R.string.bg_bill_query_error_no_data, Toast.LENGTH_SHORT);
		}

		BillInfoManager.getInstance(context).finishQuerying();
	}

	private static void showBalanceError(Context context) {
		if (!BillGuardPrefs.isBillIsAutoQuery(context)) {
			AppContextHolder.showToast(R.string.bg_bill_query_error_no_balance_data, Toast.LENGTH_SHORT);
		}
	}

	static void handleBillResult(Context context, BillCodeConfig bc) {
		// The send receiver is registered before any SMS goes out; the no-items path and the
		// exception path below both unregister it.
		BillSmsReceiver.registerBillSendReceiver();

		try {
			// Items are collected in a fixed order (hfye, dqhf, tcyl, dxyl, thyl), skipping null
			// ones; countValidItem adds one to successCount for each kept item.
			List<BillCodeInfo> tmpList = new ArrayList<BillCodeInfo>();

			if (countValidItem(bc.getHfyeInfo())) {
				tmpList.add(bc.getHfyeInfo());
			}

			if (countValidItem(bc.getDqhfInfo())) {
				tmpList.add(bc.getDqhfInfo());
			}

			if (countValidItem(bc.getTcylInfo())) {
				tmpList.add(bc.getTcylInfo());
			}

			if (countValidItem(bc.getDxylInfo())) {
				tmpList.add(bc.getDxylInfo());
			}

			if (countValidItem(bc.getThylInfo())) {
				tmpList.add(bc.getThylInfo());
			}

			// Only the first kept item's receiver is recorded, so items with other receivers are
			// not; with no items "" is recorded and the monitor is not started.
			if (!tmpList.isEmpty()) {
				BillSmsReceiver
						.setBillNumber(tmpList.get(0).receiver);
				BillSmsReceiver.startSmsMonitor(lastTotal);
			} else {
				BillSmsReceiver.setBillNumber("");
			}

			BillInfoManager.getInstance(context).sendBroadcast(
					"com.daldato.optimizer.action.ACTION_BILLINFO_MSG_UPDATE_HEADER");

			// Each PendingIntent gets its own request code 0, 1, 2 and so on, because the intents
			// differ only in the "code" extra, and getBroadcast with equal intents and the same
			// request code would return one shared pending intent.
			int requestCode = 0;
			for (BillCodeInfo info : tmpList) {
				Intent intent = new Intent(
						"com.daldato.optimizer.action.BILLINFO_SEND");
				intent.putExtra("code", info.amount);

				PendingIntent sentIntent = PendingIntent.getBroadcast(
						context, requestCode++, intent, 0);
				sendSms(info, sentIntent);

				BillInfoStats.reportPhoneOperation(context, info.amount,
						info.receiver);
				reportSendStat(context, info.amount);
			}

			// After the reset in AutoQueryTask, successCount is positive exactly when at least one
			// item was kept; otherwise the monitor is torn down and the query ends as having no
			// data.
			if (successCount > 0) {
				BillGuardPrefs.setBillinfoLastSendSmsTime(context,
						System.currentTimeMillis());
				if (!BillGuardPrefs.isBillIsAutoQuery(context)) {
					AppContextHolder.showToast(R.string.bg_sent_sms, Toast.LENGTH_SHORT);
				}

			} else {
				BillSmsReceiver.unregisterBillSendReceiver();
				BillSmsReceiver.stopSmsMonitor();

				if (!BillGuardPrefs.isBillIsAutoQuery(context)) {
					AppContextHolder.showToast(R.string.bg_bill_query_error_no_data, Toast.LENGTH_SHORT);
				}

				BillInfoManager.getInstance(context).finishQuerying();
			}

		} catch (Exception e) {
			// Any exception while sending undoes the receiver and monitor and zeroes successCount,
			// so QueryResultTask sees no expected replies while lastCount is 0.
			BillSmsReceiver.unregisterBillSendReceiver();
			BillSmsReceiver.stopSmsMonitor();
			successCount = 0;

			if (!BillGuardPrefs.isBillIsAutoQuery(context)) {
				AppContextHolder.showToast(R.string.bg_more_phone_sim_no_default, Toast.LENGTH_LONG);
			}

			BillInfoManager.getInstance(context).finishQuerying();
		}

	}

	/**
	 * Returns whether item is non-null and, for each non-null item, adds one to successCount.
	 */
	private static boolean countValidItem(BillCodeInfo item) {
		boolean valid = false;
		if (item != null) {
			valid = true;
			successCount = 1 + successCount;
		}

		return valid;
	}

	private static void sendSms(BillCodeInfo info, PendingIntent intent) {
		SmsSender.sendTextMessage(info.receiver, info.code, intent);
	}

	/**
	 * Each reply is handled on its own thread; QueryResultTask serializes them by locking
	 * BillInfoHelper.class.
	 */
	public static void processQueryResult(Context context, String msg) {
		new Thread(new QueryResultTask(context, msg)).start();
	}

	/**
	 * Event names join the operator, category and subtype indexes with the type; e.g. indexes 1,
	 * 2, 0 and type "hfye" give "1_2_0_hfye_query". An empty type sends nothing.
	 */
	private static void reportQueryStat(Context context, String type) {
		if (LogJsonBuilder.isReportEnabled()) {
			if (!TextUtils.isEmpty(type)) {
				OperatorConfig operatorConfig = OperatorConfig
						.getInstance(context);
				StatsReporter.getInstance(context).reportEvent(
						"billinfo",
						operatorConfig.getOperatorIndex() + "_"
								+ operatorConfig.getCategoryIndex() + "_"
								+ operatorConfig.getSubtypeIndex() + "_" + type
								+ "_query", Integer.valueOf(1));
			}
		}
	}

	/**
	 * Same naming with a "_send" suffix, reported as a cumulative event; unlike reportQueryStat,
	 * an empty type is still sent.
	 */
	private static void reportSendStat(Context context, String type) {
		if (LogJsonBuilder.isReportEnabled()) {
			OperatorConfig operatorConfig = OperatorConfig.getInstance(context);
			StatsReporter.getInstance(context).reportCumulativeEvent(
					"billinfo",
					operatorConfig.getOperatorIndex() + "_"
							+ operatorConfig.getCategoryIndex() + "_"
							+ operatorConfig.getSubtypeIndex() + "_" + type
							+ "_send", Integer.valueOf(1));

		}
	}

	public static void reportChargeClick(Context context) {
		StatsReporter.getInstance(context).reportEvent("billinfo", "btn_click_charge",
				Integer.valueOf(1));
	}

	public static void reportBinderClick(Context context) {
		StatsReporter.getInstance(context).reportEvent("billinfo", "binner_click_charge",
				Integer.valueOf(1));
	}

	public static void reportSetNumberClick(Context context) {
		StatsReporter.getInstance(context).reportEvent("billinfo", "set_number_info",
				Integer.valueOf(1));
	}

	/**
	 * Status follows the codes in BillInfoResult: 0 when no codes are cached, 2 for the first item
	 * whose regex matches, 3, 4 or 5 from the template, busy or upgrade checks, and otherwise 1
	 * when at least one item is non-null.
	 */
	static BillInfoResult handleSmsQuery(Context context, String body) {
		BillCodeConfig codes = BillInfoManager.getInstance(context)
				.getCachedBillInfo();
		BillInfoResult result = new BillInfoResult(0);

		if (codes != null) {

			ArrayList<BillCodeInfo> cdinfoList = codes.getInfoList();
			int size = cdinfoList.size();
			String reportType = "";
			String reportNumber = "";
			for (int i = 0; i < size; i++) {
				BillCodeInfo info = cdinfoList.get(i);
				if (info != null) {
					// Status 1 is set, and the last non-null item's amount and receiver are kept
					// for the failure report below.
					if (result.status != 2) {
						result.status = 1;
						reportType = info.amount;
						reportNumber = info.receiver;
					}
					// The first item that matches wins; later items are not tried.
					if (matchAndHandleItem(context, body, info, result)) {
						BillInfoStats.reportBillQuery(context, body,
								info.amount, true, info.receiver);

						result.status = 2;
						return result;
					}
				}
			}

			// when no query result match, try to parse template
			ArrayList data = parseTemplateBills(context, body,
					codes.getTcylInfo());
			// A non-empty template parse saves the items and marks more messages pending; this
			// takes priority over the busy and upgrade checks.
			if (data != null && !data.isEmpty()) {
				AntiCostUtils.saveTemplateItems(context, data);

				// wait more message
				smsPending = true;
				result.status = 3;

			} else if (isBusyMessage(body)) {
				result.status = 4;
			} else if (isUpgradeMessage(body)) {
				result.status = 5;
			}

			// A failed-query report is only sent when status stayed 1, meaning items existed but
			// nothing matched and no template, busy or upgrade text was found.
			if (!reportType.equals("")) {
				if (result.status == 1) {
					BillInfoStats.reportBillQuery(context, body, reportType,
							false, reportNumber);
				}
			}
		}

		return result;
	}

	/**
	 * Only runs when a tcyl item exists; the template comes from response.telFeeTemplate in the
	 * stored correct-data JSON and is applied with that item's regexes. A JSONException or a null
	 * template yields null.
	 */
	private static ArrayList parseTemplateBills(Context context,
			String body, BillCodeInfo tcylInfo) {

		ArrayList templateItems = null;
		if (tcylInfo != null) {

			String json = BillGuardPrefs.getBillinfoCorrectDataJson(context);
			try {
				JSONObject jsonObj = new JSONObject(json);
				JSONObject template = jsonObj.getJSONObject("response")
						.getJSONObject("telFeeTemplate");
				TemplateInfo templateInfo = TemplateInfo.fromJson(template);

				if (templateInfo != null) {
					String[] regexList = tcylInfo.regexList;
					BillTemplateParser parser = new BillTemplateParser(body,
							regexList);
					parser.setTemplate(templateInfo);
					parser.parse();
					// Business display results are reported whenever a template was parsed, even
					// if groupItems is empty.
					templateItems = parser.groupItems();

					BillInfoStats.reportBusinessShow(context,
							parser.getMatchResults());
				}

			} catch (JSONException e) {

			}
		}

		return templateItems;
	}

	/**
	 * Tries every non-empty regex of the item, not just the first that matches, so later matches
	 * overwrite balance and detail values in result and in the preferences.
	 */
	private static boolean matchAndHandleItem(Context context, String body,
			BillCodeInfo info, BillInfoResult result) {
		boolean matched = false;
		boolean success = false;

		String[] regexList = info.regexList;

		for (String reg : regexList) {
			if (!TextUtils.isEmpty(reg)) {
				RegexMatcher matcher = RegexPatterns.compile(reg).matcher((CharSequence) body);

				if (matcher.find()) {
					matched = true;
					// |= rather than || so parseDetail still runs when parseBalance already
					// succeeded.
					success |= parseBalance(context, matcher, result);
					success |= parseDetail(context, matcher, result);
				}
			}

		}

		// The success time is stored once per matching item.
		if (success)
			BillGuardPrefs.setBillAlreadySuc(context,
					System.currentTimeMillis());

		return success;
	}

	/**
	 * Returns true if body contains any of the fixed phrases in the pattern; isUpgradeMessage
	 * works the same with its own list.
	 */
	private static boolean isBusyMessage(String body) {
		RegexMatcher busyMatcher = RegexPatterns.compile(
				"(系统繁忙|系统忙|系统优化|请求执行失败)").matcher((CharSequence) body);
		return busyMatcher.find();
	}

	private static boolean isUpgradeMessage(String body) {
		RegexMatcher upgradeMatcher = RegexPatterns.compile("(系统进行升级|系统出账|账务处理)").matcher(
				(CharSequence) body);
		return upgradeMatcher.find();
	}

	/**
	 * A null balance sends the broadcast without the extra, as happens when QueryResultTask's last
	 * reply carried none.
	 */
	static void sendBalanceBroadcast(Context context, String balance) {
		Intent intent = new Intent("billguard_action_billinfo");
		if (balance != null) {
			intent.putExtra("extra_hfye", balance);
		}
		BroadcastHelper.sendInternalBroadcast(context, intent);
	}

	/**
	 * Reads the named group kyye; when the qf group is non-empty the value is made negative, e.g.
	 * "12.50" becomes "-12.50", and "-3.00" becomes "--3.00" and then "-3.00".
	 */
	private static boolean parseBalance(Context context, RegexMatcher matcher,
			BillInfoResult result) {
		boolean success = false;

		try {
			String balance = matcher.group("kyye");
			if (!TextUtils.isEmpty(balance)) {
				try {
					balance = balance.trim();
					// The sign change has its own catch, so a failure here only skips it and the
					// unsigned value is still stored.
					if (matcher.groupCount() > 1
							&& !TextUtils.isEmpty(matcher.group("qf"))) {
						balance = "-" + balance;
						if (balance.substring(0, 2).equals("--")) {
							balance = balance.substring(1);
						}
						if (balance.substring(0, 1).equals("-")) {
							// 欠费
							StatsReporter.getInstance(context).reportEvent("netmgr", "s_billo",
									Integer.valueOf(1));
						}
					}
				} catch (Exception e) {

				}

				// The value is stored and broadcast before Float.parseFloat, so a value such as
				// "12,50" is still saved, but the parse throws and this method returns false.
				result.balance = balance;
				BillGuardPrefs.setBillinfoHfye(context, balance);

				sendBalanceBroadcast(context, balance);

				// schedule auto query if none is scheduled yet
				if (BillGuardPrefs.getBillinfoLastAutoQueryTime(context) <= 0) {
					scheduleAutoRequery();
				}

				// check if needs notification
				float balanceValue = Float.parseFloat(balance);
				// The shown flag is set after notifying, so the notification is not repeated while
				// it stays set; a balance of exactly 0 never triggers it, a negative one does.
				if (balanceValue <= BillInfoActivity.lowBalanceThreshold && balanceValue != 0
						&& !BillGuardPrefs.isBillinfoNotificationShow(context)) {
					showRechargeNotification(context, balance);
					BillGuardPrefs.setBillinfoNotificationShow(context, true);
					RechargeStats.reportNotificationShown(context);
				}
			}

			// An empty kyye value still counts as success and reports the hfye stat, without
			// touching the stored balance.
			success = true;

		} catch (Exception e) {

		}

		if (success) {
			reportQueryStat(context, "hfye");
		}

		return success;
	}

	/**
	 * Stores the dyhf group as fee detail when present; any found match counts as success unless
	 * the group lookup throws, and the stat is reported as "dxyl".
	 */
	private static boolean parseDetail(Context context, RegexMatcher matcher,
			BillInfoResult result) {
		boolean success = false;
		try {
			String value = matcher.group("dyhf");
			if (!TextUtils.isEmpty(value)) {
				result.feeDetail = value;
				BillGuardPrefs.setBillinfoByhf(context, value);
			}

			success = true;
		} catch (Exception e) {
		}

		if (success) {
			reportQueryStat(context, "dxyl");
		}

		return success;
	}

	// should be called in a working thread
	public static void maybeAutoQuery(Context context) {
		// Fetches only when online with operator indexes set, and when the last fetch is older
		// than queryInterval, no config is stored, or a refetch is flagged; the returned codes are
		// not used here.
		if (NetworkUtils2.isNetworkConnected(context)
				&& OperatorConfig.getInstance(context).hasIndexes()
				&& ((System.currentTimeMillis() - BillGuardPrefs
						.getBillLastRequestQueryinfo(context) > queryInterval)
						|| !BillInfoManager.getInstance(context).hasBillInfo()
						|| BillGuardPrefs.isBillNeedRequestQueryInfo(context))) {
			BillInfoManager.getInstance(context).queryBillInfo();
		}
	}

	/**
	 * Counters for the sending side; resetSmsCounters clears those for replies. AutoQueryTask runs
	 * both at the start of every query.
	 */
	public static void resetCounters() {
		pendingSmsCount = 0;
		successCount = 0;
		lastCount = 0;
	}

	public static void resetSmsCounters() {
		sentCount = 0;
		handledCount = 0;
		failCount = 0;
		timeoutCount = 0;
	}

	public static void clearSmsPending() {
		smsPending = false;
	}

	/**
	 * Passes delay plus 600000 ms (ten minutes) to AlarmHelper for the reply-timeout action.
	 */
	public static void scheduleSmsTimeout(long delay) {
		AlarmHelper.setAlarm(
				AppContextHolder.getContext(),
				"com.daldato.optimizer.action.BILLINFO_SMS_RECIVE_TIMEOUT",
				600000L + delay);
	}

	public static void cancelSmsTimeout() {
		AlarmHelper
				.cancelAlarm(AppContextHolder.getContext(),
						"com.daldato.optimizer.action.BILLINFO_SMS_RECIVE_TIMEOUT");
	}

	/**
	 * Does nothing unless the auto-query switch is on. The alarm time is now plus
	 * autoRequeryDelay, plus 28800000 ms (8 hours) when now is not a night hour, e.g. 32 hours
	 * ahead in total; storing it stops parseBalance from scheduling again.
	 */
	public static void scheduleAutoRequery() {
		if (BillGuardPrefs.isBillAutoQuerySwitch(AppContextHolder.getContext())) {

			long lastRequery = BillGuardPrefs
					.getBillinfoLastAutoQueryTime(AppContextHolder.getContext());
			long now = System.currentTimeMillis();

			long nextTime = now + autoRequeryDelay;
			if (!BillGuardPrefs.isNightHour(now))
				nextTime += 28800000L;

			// set alarm
			AlarmHelper
					.setAlarm(AppContextHolder.getContext(),
							"com.daldato.optimizer.action.BILLINFO_AUTO_REQUERY",
							nextTime);
			BillGuardPrefs.setBillinfoLastAutoQueryTime(
					AppContextHolder.getContext(),
					nextTime);
		}
	}

	/**
	 * Returns true when access is enabled; otherwise shows a dialog whose positive button opens
	 * usage settings, and returns false at once without waiting for the user.
	 */
	public static boolean ensureNetworkAllowed(Activity activity) {
		boolean allowed;
		if (NetFlowUtils.isAccessEnabled()) {
			allowed = true;
		} else {
			AlertDialogBuilder builder = new AlertDialogBuilder(activity);
			builder.setTitle(R.string.bg_recharge_no_flow_title);
			builder.setMessage(R.string.bg_recharge_no_flow);
			builder.setNegativeButton(R.string.common_btn_cancel, null);
			builder.setPositiveButton(R.string.bg_recharge_set_flow_btn,
					new ChargeDialogClickListener());
			builder.show();
			allowed = false;
		}

		return allowed;
	}

	// joins multi-part messages by their part index, newest first
	public static String findTemplateMessage(
			ArrayList messages,
			String address, boolean matchAddress,
			ArrayList usedItems) {
		// With matchAddress, only items from that address count. The first counted body
		// with no part ids is returned on its own. Otherwise its ids set the part total [1]. Each
		// counted body with that total has the text after its first ')' stored at index [0] - 1.
		// Bodies with another total are skipped, and a bad index is caught. Every item used is
		// added to usedItems. Returns null only when address is null.
		Object wholeItem = null;
		String message;
		if (address != null) {
			int i = messages.size() - 1;
			int partTotal = 0;
			String[] parts = null;
			String body;
			while (i >= 0) {
				SmsItem smsItem = (SmsItem) messages.get(i);
				if (smsItem.body != null) {
					if ((matchAddress && address.equals(smsItem.address))
							|| (!matchAddress)) {
						body = smsItem.body;

						int[] partIds = NetCorrectHelper
								.parseNetCorrectIds(body);
						if (parts == null) {
							if (partIds == null) {
								message = body;
								wholeItem = smsItem;
								usedItems.add((SmsItem) wholeItem);
								return message;
							} else {
								partTotal = partIds[1];
								parts = new String[partTotal];
							}
						}

						// E.g. with a total of 3, a body with ids [2, 3] goes to parts[1]; one
						// with [1, 2] is skipped for its total, and [4, 3] throws and is caught.
						if ((partIds != null) && (partTotal == partIds[1])) {
							try {
								body = body.substring(1 + body.indexOf(')'));
								parts[(partIds[0] - 1)] = body;
								usedItems.add(smsItem);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				i--;
			}

			// Slots with no matching part stay null in the array passed to joinNetCorrectIds.
			message = NetCorrectHelper.joinNetCorrectIds(parts);

			return message;
		}
		return null;
	}

	/**
	 * Returns operatorOverride when non-empty, otherwise the value stored by setBillinfoHfye;
	 * getProvinceName likewise uses provinceOverride or the value stored by setBillinfoByhf.
	 */
	public static String getOperatorName(Context context) {
		String result = "";
		if (TextUtils.isEmpty(BillInfoHelper.operatorOverride)) {

			result = BillGuardPrefs.getBillinfoHfye(context);
		} else {
			result = BillInfoHelper.operatorOverride;
		}

		return result;
	}

	public static String getProvinceName(Context context) {
		String result = "";
		if (TextUtils.isEmpty(BillInfoHelper.provinceOverride)) {
			result = BillGuardPrefs.getBillinfoByhf(context);
		} else {
			result = BillInfoHelper.provinceOverride;
		}
		return result;
	}

	/**
	 * NEW_TASK is needed because context may not be an activity; FLAG_UPDATE_CURRENT on request
	 * code 44 refreshes the extras of an existing pending intent instead of keeping stale ones.
	 */
	private static void showRechargeNotification(Context context, String balance) {
		Intent intent = new Intent(context, RechargeMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("extra.data", "flag_from_notifi");

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 44,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		String title = context.getString(R.string.bg_recharge_notification);
		NotificationHelper3.showNotification(context, 8, 1, title,
				title,
				context.getString(R.string.bg_recharge_notification_desp, balance),
				pendingIntent, 44);
	}

}
