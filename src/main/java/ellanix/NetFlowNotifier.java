/*
 * Builds and shows traffic alerts for each SIM slot: per-app traffic toasts, warning, overpay and
 * data-left notices, daily and monthly usage alarms, over-limit toasts, calibration reminders, and
 * location or package prompts. Most show methods follow the same path. They put a mode extra on an
 * Intent, wrap it in a PendingIntent aimed at a common service or an activity, fill a
 * NotificationInfo, and hand it to ToastManager. Stats are recorded only when the wrapper or pair
 * reports shown. The check methods decide whether to show at all, using per-slot preference keys
 * that hold the last shown date, time or count to suppress repeats. Network changes run the
 * monthly calibration check.
 */
package ellanix;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import com.daldato.optimizer.CommonIntentService;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMainActivity;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorLocationActivity;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorPackageActivity;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowTrafficDetailActivity;

import java.util.Calendar;

/**
 * Process-wide singleton that keeps only the application context, so it can outlive whichever
 * component first asked for it.
 */
public class NetFlowNotifier implements NetworkStateListener {

    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile NetFlowNotifier sInstance;
    private Context mContext;

    private NetFlowNotifier(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The context argument matters only on the first call; later calls return the existing
     * instance unchanged.
     */
    public static NetFlowNotifier getInstance(Context context) {

        if (sInstance == null) {
            synchronized (NetFlowNotifier.class) {
                if (sInstance == null) {
                    sInstance = new NetFlowNotifier(context.getApplicationContext());
                }
            }
        }

        return sInstance;
    }

    /**
     * Does nothing for a null bundle or an empty package name. The top toast pairs a notification
     * with a two-button toast item, and all three PendingIntents target the same service action
     * with mode 2. Each buildServiceIntent call rewrites the button extras on the shared intent.
     * The distinct request codes 81, 82 and 83 keep the three PendingIntents apart, because
     * FLAG_CANCEL_CURRENT would otherwise cancel an earlier one whose intent compares equal, since
     * extras are ignored in that comparison.
     */
    public void showAppTrafficToast(Bundle bundle) {

        if (bundle != null) {
            String pkgName = bundle.getString("extra.netflow.pkgname");
            if (!TextUtils.isEmpty(pkgName)) {
                String appName;
                String flowSize;
                try {
                    // A package that cannot be found throws NameNotFoundException. The catch logs
                    // it and returns, so no toast is shown for an uninstalled app.
                    appName = AppInfoManager.getInstance(mContext).getAppEntry(pkgName).getLabel();
                    flowSize = AntiCostUtils.formatFlow(bundle.getLong("extra.netflow.useflow"));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return;
                }

                // Both the label and the formatted size must be non-empty; otherwise nothing is
                // built and no stat is reported.
                if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(flowSize)) {
                    Intent intent = new Intent();
                    intent.putExtra("toastnotimode", 2);
                    intent.putExtra("alertpkgname", pkgName);

                    PendingIntent alertItemContentIntent =
                            buildServiceIntent("com.daldato.optimizer.action.netflow.toptoast.noti",
                                    intent, 81, false, false);

                    String title = mContext.getString(R.string.nf_net_flow_notifier_0355);
                    // The message is the app label followed by the formatted template, with the
                    // flow size substituted into it.
                    String message = appName + String.format(mContext.getString(R.string.nf_net_flow_notifier_0352), flowSize);
                    String rightText = mContext.getString(R.string.nf_net_flow_notifier_0358);
                    NotificationInfo bundleAlert =
                            buildToast(title, message, alertItemContentIntent, 81,
                                    rightText);

                    // Type 2 makes buildToastItem fill the left button as well. The left intent
                    // (code 82) carries isleftbtnclick true, the right one (code 83) false, and
                    // both are marked as coming from the top toast.
                    ToastItem alertItem = buildToastItem(2,
                            message,
                            mContext.getString(R.string.nf_net_flow_notifier_0354), rightText,
                            "anf_atdn", "anf_adj",
                            buildServiceIntent("com.daldato.optimizer.action.netflow.toptoast.noti", intent, 82, true, true),
                            buildServiceIntent("com.daldato.optimizer.action.netflow.toptoast.noti", intent, 83, true, false));

                    ToastPair toast = new ToastPair(bundleAlert, alertItem);
                    ToastManager.showToast(mContext, toast);
                    // The event is counted only when ToastManager reports that the pair was
                    // actually displayed.
                    if (toast.shown) {
                        StatsReporter.getInstance(mContext).reportEvent("anf", "anf_adas", 1);
                    }
                }
            }
        }
    }

    /**
     * Mode 4 plus the slot index tell the service which alert was tapped. The amount is formatted
     * into the title, and the body is the title with a suffix appended. dispatchNotification then
     * forces the shared flags and records stats according to type.
     */
    public void showWarningAlert(int type, int amount, int recommendKey, int visibility, int simIndex) {

        Intent intent = new Intent();
        intent.putExtra("toastnotimode", 4);
        intent.putExtra("extra.netflow.card", simIndex);
        PendingIntent contentIntent = buildServiceIntent("com.daldato.optimizer.action.netflow.toptoast.noti", intent,
                88, false, false);

        String oem = String.format(mContext.getString(R.string.nf_net_flow_notifier_07fc), String.valueOf(amount));
        NotificationInfo notification = NotificationHelper.buildNotificationInfo(5, oem, null,
                oem + mContext.getString(R.string.nf_net_flow_notifier_07fb), contentIntent, 88);
        notification.subText = mContext.getString(R.string.nf_net_flow_notifier_0085);

        dispatchNotification(type, notification, recommendKey, visibility, simIndex);
    }

    /**
     * number is treated as megabytes and converted to bytes before formatting; for example, 500
     * becomes 500 × 1024 × 1024 = 524,288,000 bytes. The 1024L literals make the product long, so
     * large values do not overflow int. The body joins the title and the formatted amount with a
     * full-width comma.
     */
    public void showOverpayAlert(int type, int number, int recommendKey, int visibility, int simIndex) {
        Intent intent = new Intent();
        intent.putExtra("toastnotimode", 6);
        intent.putExtra("bundle_pay_flow_value", number);
        intent.putExtra("extra.netflow.card", simIndex);
        PendingIntent contentIntent = buildServiceIntent("com.daldato.optimizer.action.netflow.toptoast.noti", intent,
                89, false, false);

        String oem = mContext.getString(R.string.nf_net_flow_notifier_07fe);
        NotificationInfo notification = NotificationHelper.buildNotificationInfo(5, oem, null,
                oem + "\uff0c" + String.format(mContext.getString(R.string.nf_net_flow_notifier_07fd),
                        SizeFormatter2.formatSizeShort(number * 1024L * 1024L, false)),
                contentIntent, 89);
        notification.subText = mContext.getString(R.string.nf_net_flow_notifier_0084);

        dispatchNotification(type, notification, recommendKey, visibility, simIndex);
    }

    /**
     * Same shape as the warning and overpay alerts, with mode 7 and request code 93, and no amount
     * in the text.
     */
    public void showDataLeftAlert(int type, int recommendKey, int visibility, int simIndex) {
        Intent intent = new Intent();
        intent.putExtra("toastnotimode", 7);
        intent.putExtra("extra.netflow.card", simIndex);
        PendingIntent contentIntent = buildServiceIntent("com.daldato.optimizer.action.netflow.toptoast.noti", intent,
                93, false, false);

        String oem = mContext.getString(R.string.nf_net_flow_notifier_0803);
        NotificationInfo notification = NotificationHelper.buildNotificationInfo(5, oem, null,
                oem + mContext.getString(R.string.nf_net_flow_notifier_0802), contentIntent, 93);
        notification.subText = mContext.getString(R.string.nf_net_flow_notifier_0801);

        dispatchNotification(type, notification, recommendKey, visibility, simIndex);
    }

    /**
     * Launches the caller's intent as an activity under request code 48. FLAG_UPDATE_CURRENT lets
     * a newer call replace the extras of a still-pending intent with the same code. Unlike the
     * other alerts, it records no stat when shown.
     */
    public void showSpeedAlert(Intent intent) {
        EventReporter.tagIntent(intent);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 48, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationInfo notification = NotificationHelper.buildNotificationInfo(-1,
                mContext.getString(R.string.nf_net_flow_notifier_0e0f), null,
                mContext.getString(R.string.nf_net_flow_notifier_0e0e), contentIntent, 48);
        notification.number = 1;
        notification.visibility = 2;
        notification.silent = true;
        notification.ongoing = true;
        notification.subText = mContext.getString(R.string.nf_net_flow_notifier_0e0d);

        NotificationWrapper wrapper = new NotificationWrapper(notification);
        ToastManager.showNotification(mContext, wrapper);
    }

    /**
     * Returns at once when a positive calibration value exists for the slot. Beyond that, it
     * requires a ready SIM and operator type 4, at most three earlier notices (count 0, 1 or 2),
     * and more than five whole days since the last one. The integer division means 5.9 days counts
     * as 5, so six full days must pass.
     */
    public void checkMonthlyAlarm(int simIndex) {
        if (NetCorrectHelper.getNetCorrectValue(mContext, 0, simIndex) > 0) {
            // calibration has been set, no need to show notification
            return;
        }

        if (NetworkUtils2.isSimReady(mContext) && (NetworkUtils2.getNetworkOperatorType(mContext) == 4)) {
            long lastTimestamp = PrefsUtil.getMonthlyNoticeTime(mContext, simIndex);
            long currentTimestamp = System.currentTimeMillis();

            int showCount = PrefsUtil.getMonthlyNoticeCount(mContext, simIndex);
            if (showCount <= 2 && (currentTimestamp - lastTimestamp) / 86400000L > 5) {
                // only show notification during the first or last 5 days of the month
                boolean needShow = false;
                Calendar calendar = Calendar.getInstance();
                int dayLimit = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
                // The window covers the first five days of the month and the last five. In a
                // 30-day month dayLimit becomes 25, so days 1–5 and 26–30 qualify; in February of
                // a 28-day year it is days 1–5 and 24–28.
                if (dayNow <= 5) {
                    needShow = true;
                } else {
                    dayLimit -= 5;
                    if (dayNow > dayLimit) {
                        needShow = true;
                    }
                }

                if (needShow) {
                    showMonthlyNotice(showCount, simIndex);
                }
            }
        }
    }

    /**
     * Opens the package activity with from 13 for the given slot.
     */
    private void showMonthlyNotice(int showCount, int simIndex) {

        Intent intent = new Intent(mContext, NetFlowMonitorPackageActivity.class);
        intent.putExtra("extra.from", 13);
        intent.putExtra("extra.netflow.card", simIndex);
        EventReporter.tagIntent(intent);

        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 32, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationInfo notification = NotificationHelper.buildNotificationInfo(5,
                mContext.getString(R.string.nf_net_flow_notifier_0883), null,
                mContext.getString(R.string.nf_net_flow_notifier_0882), contentIntent, 32);
        notification.visibility = 0;
        notification.ongoing = true;
        notification.subText = mContext.getString(R.string.nf_net_flow_notifier_08be);
        notification.silent = true;

        NotificationWrapper wrapper = new NotificationWrapper(notification);
        ToastManager.showNotification(mContext, wrapper);

        // The time and count are saved whether or not the notice was displayed. A suppressed
        // notice still uses one of the three tries and restarts the five-day gap.
        PrefsUtil.setMonthlyNoticeTime(mContext, System.currentTimeMillis(), simIndex);
        PrefsUtil.setMonthlyNoticeCount(mContext, showCount + 1, simIndex);
        if (wrapper.shown) {
            String positionTag = NetFlowUtils.getPositionTag(simIndex);
            StatsReporter.getInstance(mContext).reportEvent("netmgr", "s_sln" + positionTag, 1);
        }
    }

    /**
     * Four conditions must all hold: monitoring is on, the daily-limit alarm is enabled for the
     * slot, a positive threshold exists, and usage has reached it. usage and the threshold are
     * compared directly, so callers must pass them in the same unit.
     */
    public void checkDailyAlarm(long usage, int simIndex) {
        boolean dailyLimit = MobileDataManagerClient.getInstance(mContext).isAlarmOverDayLimit(simIndex);
        long dailyKB = NetflowHelper.getDayAlarmThreshold(mContext, simIndex);

        if (NetflowHelper.isNetflowMonitorOn(mContext) && dailyLimit && dailyKB > 0 && usage >= dailyKB) {
            int lastShowDay = PrefsUtil.getInt(mContext,
                    ConfigHolder.addSlotSuffix("last_daily_alarm_full_date", simIndex), -1);

            Calendar now = Calendar.getInstance();
            // Packs today into a YYYYMMDD integer as year × 10000 + month × 100 + day. Calendar
            // months start at 0, hence the +1.
            int currFullDate = (now.get(Calendar.YEAR) * 10000) + ((now.get(Calendar.MONTH) + 1) * 100) + now
                    .get(Calendar.DAY_OF_MONTH);

            // The date is stored before showing, so further calls on the same day stay silent even
            // if this notification is not displayed.
            if ((currFullDate != lastShowDay)) {
                PrefsUtil.putInt(mContext, ConfigHolder.addSlotSuffix("last_daily_alarm_full_date", simIndex),
                        currFullDate);
                showUsageAlarm(1, usage, simIndex);
            }
        }
    }

    /**
     * This class calls it only with type 1 (daily, id 72, traffic detail for today with the total)
     * and type 2 (monthly, id 73, main activity with action alarmonth). The two types also differ
     * in visibility and in the stat key reported.
     */
    private void showUsageAlarm(int alarmType, long usage, int simIndex) {

        int id = 72;
        String usageString = SizeFormatter2.formatSize(usage);
        String title = null;
        String summary = null;
        Intent intent = new Intent();
        EventReporter.tagIntent(intent);
        if (alarmType == 1) {
            // Html.fromHtml(...).toString() strips any markup from the formatted template, so the
            // title and summary are plain text.
            title = Html.fromHtml(String.format(mContext.getString(R.string.nf_net_flow_notifier_0089), usageString)).toString();
            summary = Html.fromHtml(String
                    .format(mContext.getString(R.string.nf_net_flow_notifier_0088), usageString)).toString();
            intent.setClass(mContext, NetFlowTrafficDetailActivity.class);
            intent.putExtra("extra.netflow.card", simIndex);
            intent.putExtra("date", DayTimeUtils.getDayKey(System.currentTimeMillis()));
            intent.putExtra("total", usage);
            intent.putExtra("extra.from", 38);
        } else if (alarmType == 2) {
            title = Html.fromHtml(String.format(mContext.getString(R.string.nf_net_flow_notifier_008f), usageString))
                    .toString();
            summary = Html.fromHtml(String
                    .format(mContext.getString(R.string.nf_net_flow_notifier_008e), usageString)).toString();
            intent.setClass(mContext, NetFlowMainActivity.class);
            intent.setAction("action.alarmonth");
            intent.putExtra("extra.netflow.card", simIndex);
            intent.putExtra("extra.from", 39);
            id = 73;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both alarm types use request code 0. Their intents differ in target class (and action
        // for type 2), so they map to separate PendingIntents rather than overwriting each other.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationInfo notification = NotificationHelper.buildNotificationInfo(5, title, null,
                summary, contentIntent, id);
        if (alarmType == 1) {
            notification.visibility = 0;
        } else if (alarmType == 2) {
            notification.visibility = 2;
        }
        notification.silent = true;
        notification.ongoing = true;
        notification.subText = mContext.getString(R.string.nf_net_flow_notifier_08bd);

        NotificationWrapper wrapper = new NotificationWrapper(notification);
        ToastManager.showNotification(mContext, wrapper);
        if (wrapper.shown) {
            if (alarmType == 1) {
                String positionTag = NetFlowUtils.getPositionTag(simIndex);
                StatsReporter.getInstance(mContext).reportEvent("anf", "anf_ads" + positionTag, 1);
            } else if (alarmType == 2) {
                String positionTag = NetFlowUtils.getPositionTag(simIndex);
                StatsReporter.getInstance(mContext).reportEvent("anf", "anf_ams" + positionTag, 1);
            }

        }
    }

    /**
     * Needs monitoring on and a positive calibrated monthly limit. The stored date key is compared
     * against the billing key derived from today's YYYYMMDD and the slot's balance day, which
     * gates repeats. When usage is under the limit, a usage reminder may fire; when it is over, a
     * beyond-limit toast may fire instead. Each branch stores today's key before showing.
     */
    public void checkMonthAlarm(long usage, int simIndex) {
        if (NetflowHelper.isNetflowMonitorOn(mContext)) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int currentFullDate = calendar.get(Calendar.DATE) + ((year * 10000) + (month * 100));
            int alarmFullDate = BillDateUtils.getBillingDateKey(currentFullDate,
                    NetflowHelper.getGprsBalanceDay(mContext, simIndex));
            long defaultThreshold = NetCorrectHelper.getNetCorrectValue(mContext, 0, simIndex);
            if (defaultThreshold > 0) {
                int type = NetflowHelper.getMonthBeyondType(mContext, simIndex);
                // Below the limit, the reminder needs the month-alarm switch on, a positive alarm
                // limit, usage above the alarm threshold, and a last-shown key older than the
                // billing key.
                if (usage < defaultThreshold) {
                    // Within the plan: monthly usage reminder
                    if (MobileDataManagerClient.getInstance(mContext).isAlarmOverMonthLimit(simIndex)
                            && NetflowHelper.getMonthAlarmLimit(mContext, simIndex) > 0
                            && usage > NetflowHelper.getMonthAlarmThreshold(mContext, simIndex)
                            && PrefsUtil.getInt(mContext, ConfigHolder.addSlotSuffix("last_month_alarm_full_date", simIndex), -1) < alarmFullDate) {
                        PrefsUtil.putInt(mContext, ConfigHolder.addSlotSuffix("last_month_alarm_full_date", simIndex),
                                currentFullDate);
                        showUsageAlarm(2, usage, simIndex);
                    }
                } else if (usage - defaultThreshold >= 1024L
                        && type != 5
                        && PrefsUtil.getInt(mContext,
                        ConfigHolder.addSlotSuffix("last_month_beyond_alarm_full_date", simIndex), -1)
                        < alarmFullDate) {
                    // Beyond the limit
                    PrefsUtil.putInt(mContext,
                            ConfigHolder.addSlotSuffix("last_month_beyond_alarm_full_date", simIndex), currentFullDate);
                    // Passes only the excess; for example, a limit of 1000 with usage of 2500
                    // passes 1500 to the formatter.
                    showOverLimitAlert(type, SizeFormatter2.formatSize(usage - defaultThreshold), simIndex);
                }
            }
        }
    }

    /**
     * Type 3 selects one set of strings and stat keys, and any other type selects the other. A
     * shown stat is reported only for type 3 or 4. The layout mirrors the per-app toast, with mode
     * 3 and request codes 84, 85 and 86; the title also serves as the message.
     */
    private void showOverLimitAlert(int alarmType, String extraAmount, int simIndex) {

        int resTitle;
        int resMoreBtn;

        String overStat;
        String btnInfo;

        String dataFlow = String.format(mContext.getString(R.string.nf_net_flow_notifier_008d), extraAmount);
        if (alarmType == 3) {
            overStat = "anf_bnc" + NetFlowUtils.getPositionTag(simIndex);
            btnInfo = "anf_bnb" + NetFlowUtils.getPositionTag(simIndex);
            resTitle = R.string.nf_net_flow_notifier_008c;
            resMoreBtn = R.string.nf_net_flow_notifier_080c;
        } else {
            overStat = "anf_bsc" + NetFlowUtils.getPositionTag(simIndex);
            btnInfo = "anf_bsa" + NetFlowUtils.getPositionTag(simIndex);
            resTitle = R.string.nf_net_flow_notifier_008b;
            resMoreBtn = R.string.nf_net_flow_notifier_0087;
        }

        Intent intent = new Intent();
        intent.putExtra("toastnotimode", 3);
        intent.putExtra("alarmtype", alarmType);
        intent.putExtra("extra.netflow.card", simIndex);

        PendingIntent alertItemContentIntent =
                buildServiceIntent("com.daldato.optimizer.action.netflow.toptoast.noti", intent, 84,
                        false, false);

        String title = String.format(mContext.getString(resTitle), dataFlow);
        String moreText = mContext.getString(resMoreBtn);
        NotificationInfo bundleAlert = buildToast(title, title, alertItemContentIntent,
                84, moreText);

        ToastItem alertItem = buildToastItem(2, title,
                mContext.getString(R.string.nf_net_flow_notifier_0086), moreText,
                overStat, btnInfo,
                buildServiceIntent("com.daldato.optimizer.action.netflow.toptoast.noti", intent, 85, true, true),
                buildServiceIntent("com.daldato.optimizer.action.netflow.toptoast.noti", intent, 86, true, false));

        ToastPair toast = new ToastPair(bundleAlert, alertItem);
        ToastManager.showToast(mContext.getApplicationContext(), toast);
        if (toast.shown) {
            if (alarmType == 3) {
                StatsReporter.getInstance(mContext).reportEvent("anf",
                        "anf_bns" + NetFlowUtils.getPositionTag(simIndex), 1);
            } else if (alarmType == 4) {
                StatsReporter.getInstance(mContext).reportEvent("anf",
                        "anf_bss" + NetFlowUtils.getPositionTag(simIndex), 1);
            }
        }
    }

    /**
     * Modifies the intent it is given: it sets the target class and action and overwrites the two
     * boolean extras. It returns null when the action or intent is null. FLAG_CANCEL_CURRENT
     * cancels any live PendingIntent with the same request code and an equal intent, so buttons on
     * an older toast with that code stop responding.
     */
    private PendingIntent buildServiceIntent(String action, Intent intent, int requestCode, boolean fromTopToast, boolean clickLeftBtn) {

        PendingIntent alertItemContentIntent = null;
        if (action != null && intent != null) {
            intent.setClass(mContext, CommonIntentService.class);
            intent.setAction(action);
            intent.putExtra("isleftbtnclick", clickLeftBtn);
            intent.putExtra("istoptoast", fromTopToast);
            alertItemContentIntent = PendingIntent.getService(mContext, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        return alertItemContentIntent;
    }

    /**
     * Returns a type-5 notification with HTML-parsed title and message, visibility 2, silent and
     * ongoing. In both callers, sub is the right-button text.
     */
    private NotificationInfo buildToast(String title, String message, PendingIntent alertItemContentIntent, int requestCode, String sub) {

        NotificationInfo bundleAlert =
                NotificationHelper.buildNotificationInfo(5,
                        Html.fromHtml(title), null,
                        Html.fromHtml(message),
                        alertItemContentIntent, requestCode);
        bundleAlert.visibility = 2;
        bundleAlert.silent = true;
        bundleAlert.ongoing = true;
        bundleAlert.subText = sub;

        return bundleAlert;
    }

    /**
     * The left button is filled only for type 2; other types get just the message and the right
     * button. ro and rt are the stat keys attached to the left and right buttons.
     */
    private ToastItem buildToastItem(int type, String message, String leftBtnTx, String rightBtnTx, String ro, String rt, PendingIntent
            leftBtnIntent, PendingIntent rightBtnIntent) {

        ToastItem alertItem = new ToastItem();
        alertItem.type = type;
        if (alertItem.type == 2) {
            alertItem.leftText = leftBtnTx;
            alertItem.leftIntent = leftBtnIntent;
            alertItem.leftStatKey = ro;
        }
        alertItem.message = Html.fromHtml(message);
        alertItem.rightText = rightBtnTx;
        alertItem.rightIntent = rightBtnIntent;
        alertItem.rightStatKey = rt;

        return alertItem;
    }

    /**
     * Overwrites whatever count, visibility and flags the caller set. Once the notification is
     * shown, types 0, 2 and 3 record an SMS stat under category "1" or "2", and other types record
     * none.
     */
    private void dispatchNotification(int type, NotificationInfo notification, int recommendKey, int visibility, int simIndex) {
        notification.number = 1;
        notification.visibility = visibility;
        notification.silent = true;
        notification.ongoing = true;


        NotificationWrapper wrapper = new NotificationWrapper(notification);

        ToastManager.showNotification(mContext, wrapper);
        if (wrapper.shown) {
            switch (type) {
                case 0:
                    NetflowStatReporter.recordSmsStat(mContext, "1", "nfs_rbslns" + NetFlowUtils.getPositionTag(simIndex));
                    break;
                case 2:
                    NetflowStatReporter.recordSmsStat(mContext, "2", "nfs_prns" + NetFlowUtils.getPositionTag(simIndex));
                    break;
                case 3:
                    NetflowStatReporter.recordSmsStat(mContext, "2", "nfs_dueas" + NetFlowUtils.getPositionTag(simIndex));
                    break;
                default:
                    break;
            }

            // Bumps the stored recommendation count for recommendKey by one and saves the last
            // time for this type.
            RecommendManager manager = RecommendManager.getInstance(mContext);
            int recommendCount = manager.getRecommendCount(mContext, recommendKey);
            manager.saveRecommendState(mContext, recommendCount + 1, recommendKey);
            manager.saveLastTime(type, 0);
        }
    }

    /**
     * Uses request code 92 for the PendingIntent but notification id 17, the same id
     * showPackageAlert uses.
     */
    public void showLocationAlert(int simIndex) {
        Intent intent = new Intent(mContext, NetFlowMonitorLocationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.netflow.card", simIndex);
        intent.putExtra("extra.from", 44);
        EventReporter.tagIntent(intent);

        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 92, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String warning = mContext.getString(R.string.nf_net_flow_notifier_0884);

        NotificationInfo notification = NotificationHelper.buildNotificationInfo(5,
                mContext.getString(R.string.nf_net_flow_notifier_0889),
                null,
                warning, contentIntent,
                17);
        notification.number = 1;
        notification.visibility = 2;
        notification.silent = true;
        notification.ongoing = true;
        notification.subText = mContext.getString(R.string.nf_net_flow_notifier_0872);

        NotificationWrapper wrapper = new NotificationWrapper(notification);
        ToastManager.showNotification(mContext, wrapper);
        if (wrapper.shown) {
            NetflowStatReporter.recordCardStat(mContext, simIndex);
        }
    }

    /**
     * Reads the slot's calibrated value and last calibration time for the body text, and sets
     * priority 18 in addition to the usual flags.
     */
    public void showPackageAlert(int simIndex) {
        Intent intent = new Intent(mContext, NetFlowMonitorPackageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.netflow.card", simIndex);
        intent.putExtra("extra.from", 44);
        EventReporter.tagIntent(intent);

        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 17, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String appName = mContext.getString(R.string.nf_net_flow_notifier_086d);
        String usage = SizeFormatter2.formatSizeWithUnit(NetCorrectHelper.getNetCorrectValue(mContext, 0, simIndex), true);
        String date = SizeFormatter2.formatSizeWithUnit(NetCorrectHelper.getLastNetCorrectTime(mContext, simIndex), true);
        NotificationInfo notification = NotificationHelper.buildNotificationInfo(5,
                appName,
                null,
                Html.fromHtml(mContext.getString(R.string.nf_net_flow_notifier_086c, date, usage)),
                contentIntent,
                17);
        notification.number = 1;
        notification.priority = 18;
        notification.visibility = 2;
        notification.silent = true;
        notification.ongoing = true;
        notification.subText = mContext.getString(R.string.nf_net_flow_notifier_086b);

        NotificationWrapper wrapper = new NotificationWrapper(notification);
        ToastManager.showNotification(mContext, wrapper);
        if (wrapper.shown) {
            NetflowStatReporter.recordCardStat(mContext, simIndex);
        }
    }

    @Override
    public void onNetworkChanged(int networkType, int simIndex) {
        // Slots that ConfigHolder reports as unusable are skipped; for the others, only the slot
        // index drives the monthly check.
        if (!ConfigHolder.isUsableType(simIndex)) {
            return;
        }

        checkMonthlyAlarm(simIndex);
    }
}
