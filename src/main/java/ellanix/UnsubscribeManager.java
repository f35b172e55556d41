/*
 * Drives the SMS business query and unsubscribe flows. A query texts the operator code to the
 * operator number and arms BusinessSmsReceiver. Each reply comes back through onSmsReceived, which
 * increments step and calls processSmsResult. That method stops on busy or upgrading replies,
 * stores raw text for a non-default operator, or parses the listed value-added businesses and
 * syncs them into BusinessDao. Unsubscribing saves the record as status "4" and texts its number
 * to its smsfrom address. The static fields step, queryCount and simIndex are shared by every
 * call, and resetState clears step and the query receivers between queries.
 */
package ellanix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.daldato.optimizer.module.unsubscribe.activity.OtherUnsubscribeActivity;
import com.daldato.optimizer.module.unsubscribe.activity.UnsubscribeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 业务退订管理类
 * 核心功能：短信查询业务、发送退订短信、解析业务列表、管理退订流程
 */
public class UnsubscribeManager {

    /**
     * Incremented by handleSmsReceived and read by resetQueryState, which logs a retry event only
     * while it is 0. No method in this class resets it.
     */
    public static int queryCount = 0;
    /**
     * Counts replies handled in the current query. SmsQueryTask2 increments it before processing,
     * and resetState sets it back to 0.
     */
    static int step = 0;
    /**
     * SIM slot passed to every SIM check and receiver call. Nothing in this class assigns it, so
     * it stays 0.
     */
    private static int simIndex = 0;

    /**
     * 检查SIM卡和权限后继续处理
     */
    public static void unsubscribeAll(Activity activity) {
        // The getdata toast appears before any check. The SIM check runs first, then the access
        // check, and the monitor is stopped only when both pass.
        AppContextHolder.showToast(R.string.getdata, Toast.LENGTH_LONG);
        if (!NetFlowUtils.isSimReady(activity, simIndex)) {
            AppContextHolder.showToast(R.string.no_sim, Toast.LENGTH_SHORT);
        } else if (!NetFlowUtils.isAccessEnabled()) {
            showErrorDialog(activity);
        } else {
            MobileDataManagerClient.getInstance(activity).stopMonitor();
        }
    }

    /**
     * 启动短信查询流程（发送查询短信给运营商）
     */
    public static void startBusinessQuery(Context context) {
        // Turns the query and unsubscribe flags on before sending. If any later step throws, the
        // catch block reverses each piece of setup, including both flags.
        try {
            UnsubscribeConfig.getInstance(context).startQuery();
            UnsubscribeConfig.getInstance(context).enableUnsubscribe();

            PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.daldato.optimizer.action.BUSINESS_QUERY_SEND"), 0);
            String queryNumber = UnsubscribeConfig.getInstance(context).getOperatorNumber();
            String queryContent = UnsubscribeConfig.getInstance(context).getOperatorCode();

            BusinessSmsReceiver.setQueryNumber(queryNumber);
            SmsSender.send(queryNumber, queryContent, sentIntent);
            BusinessSmsReceiver.registerQueryReceiver();
            BusinessSmsReceiver.startSmsMonitor(simIndex);
        } catch (Exception e) {
            BusinessSmsReceiver.unregisterQueryReceiver();
            BusinessSmsReceiver.stopSmsMonitor();
            BusinessSmsReceiver.lastSmsBody = "";
            BusinessSmsReceiver.queryStartTime = -1;
            BusinessSmsReceiver.setQueryNumber("");
            AppContextHolder.showToast(R.string.bq_timeout, Toast.LENGTH_LONG);
            UnsubscribeConfig.getInstance(context).stopQuery();
            UnsubscribeConfig.getInstance(context).disableUnsubscribe();
        }
    }

    /**
     * 发送退订短信给指定业务
     */
    public static void unsubscribeBusiness(Context context, BusinessRecord business) {
        // Uses the same SIM and access checks as unsubscribeAll. When they pass, resetState
        // abandons any running query. The record is saved as status "4" before the SMS goes out,
        // and the record itself travels in the sent intent so the sent broadcast can identify it.
        // The SMS goes to the record's smsfrom address, and its body is the record's number, the
        // order number parsed from the operator list.
        try {
            AppContextHolder.showToast(R.string.getdeldata, Toast.LENGTH_LONG);
            if (!NetFlowUtils.isSimReady(context, simIndex)) {
                AppContextHolder.showToast(R.string.no_sim, Toast.LENGTH_SHORT);
            } else if (!NetFlowUtils.isAccessEnabled()) {
                showErrorDialog(context);
            } else {
                resetState(context);
                business.setStatus("4");
                saveBusinessAsync(context, business);

                BusinessSmsReceiver.registerUnsubscribeReceiver();
                BusinessSmsReceiver.registerSmsObserver(simIndex);

                String unsubscribeNumber = business.getSmsFrom();
                String unsubscribeContent = business.getNumber();

                Intent sentIntent = new Intent("com.daldato.optimizer.action.BUSINESS_UNSUBSCRIBE_SEND");
                sentIntent.putExtra("business", business);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, sentIntent, 0);

                BusinessSmsReceiver.setQueryNumber(unsubscribeNumber);
                SmsSender.send(unsubscribeNumber, unsubscribeContent, pendingIntent);
            }
        } catch (Exception e) {
            // On failure the record goes back to status "1" and is queued for saving again,
            // replacing the "4" written above.
            BusinessSmsReceiver.unregisterUnsubscribeReceiver();
            BusinessSmsReceiver.unregisterSmsObserver();
            BusinessSmsReceiver.lastSmsBody = "";
            BusinessSmsReceiver.queryStartTime = -1;
            BusinessSmsReceiver.setQueryNumber("");
            business.setStatus("1");
            saveBusinessAsync(context, business);
            AppContextHolder.showToast(R.string.bq_timeout, Toast.LENGTH_LONG);
        }
    }

    /**
     * 合并分段短信内容，建立 号码 → 短信内容 的映射
     */
    public static HashMap buildBusinessMap(ArrayList smsItems, String operatorNum, boolean filterByOperator) {
        // Walks items from last to first. Addresses are filtered by operatorNum only when filterByOperator is
        // true; with filterByOperator false every non-null body counts. An empty operatorNum gives an empty
        // map.
        int totalCount = 0;
        HashMap businessMap = new HashMap();
        String address = null;
        String[] parts = null;

        if (!TextUtils.isEmpty(operatorNum)) {
            int i = smsItems.size();
            while (true) {
                --i;
                if (i < 0) {
                    break;
                }

                Object item = smsItems.get(i);
                if (((SmsItem) item).body == null) {
                    continue;
                }
                if (!filterByOperator || !((SmsItem) item).address.startsWith(operatorNum)) {
                    if (filterByOperator) {
                        continue;
                    }
                }
                address = ((SmsItem) item).address;
                String body = ((SmsItem) item).body;
                int[] indices = NetCorrectHelper.parseNetCorrectIds(body);
                // The first accepted item decides the mode. If parseNetCorrectIds finds no part
                // marker in it, that body alone is stored and the scan stops. Otherwise indices[1]
                // sets the part count, and this item and later ones fill the slots. An item whose
                // marker is missing, or reports a different total, is skipped.
                if (parts == null) {
                    if (indices == null) {
                        businessMap.put(address, body);
                        break;
                    }
                    totalCount = indices[1];
                    parts = new String[totalCount];
                }
                if (indices == null || totalCount != indices[1]) {
                    continue;
                }
                try {
                    // The text after the first ')' is the part content. indices[0] is 1-based, so
                    // part 2 of 3 lands in parts[1]. An out-of-range part number throws, and that
                    // item is dropped.
                    String content = body.substring(body.indexOf(')') + 1);
                    parts[indices[0] - 1] = content;
                } catch (Exception e) {
                }
            }

            // Keyed by the address of the last item with a non-null body that passed the address filter.
            if (parts != null) {
                // Any slot that no item filled is still null when passed to joinNetCorrectIds.
                String mergedBody = NetCorrectHelper.joinNetCorrectIds(parts);
                businessMap.put(address, mergedBody);
            }
        }

        return businessMap;
    }

    /**
     * 接收到短信，提交后台任务处理
     */
    public static void onSmsReceived(Context context, String body, String address) {
        // Processing is deferred through SmsQueryTask2, which increments step before handing the
        // reply to processSmsResult.
        TaskExecutor.getInstance().executeUi(new SmsQueryTask2(context, body, address));
    }

    /**
     * 处理接收到的短信
     * 增加查询计数 → 上报退订请求统计
     */
    public static void handleSmsReceived(Context context, String body, String address) {
        ++queryCount;
        UnsubscribeStats.reportUnsubscribeRequest(context, address, body);
    }

    /**
     * 处理运营商回复短信（核心解析逻辑）
     * 识别系统繁忙、升级中、查询成功等状态 → 解析业务列表 → 上报结果
     */
    static void processSmsResult(Context context, String smsContent, String address) {
        // Branches are tried in order, so a busy or upgrading reply clears all query state before
        // any operator-specific handling. For a non-default operator, step 1 stores the reply,
        // step 2 appends it after "--divide--", and later steps only report. For example, replies
        // A then B leave "A--divide--B". That branch stops the query but leaves step and the
        // receivers as they are.
        if (isSystemBusy(context, smsContent)) {
            resetState(context);
            AppContextHolder.postUi(new BusyToastTask(context));
        } else if (isUpgrading(context, smsContent)) {
            resetState(context);
            AppContextHolder.postUi(new UpgradingToastTask(context));
        } else if (!UnsubscribeConfig.getInstance(context).isDefaultOperator()) {
            if (step == 1) {
                RechargeSharedPrefs.setOtherProviderQuery(context, smsContent);
                AppContextHolder.postUi(new SuccessToastTask(context));
            } else if (step > 1 && step <= 2) {
                String existingQuery = RechargeSharedPrefs.getOtherProviderQuery(context);
                String newQuery = existingQuery + "--divide--" + smsContent;
                RechargeSharedPrefs.setOtherProviderQuery(context, newQuery);
            }
            UnsubscribeStats.reportUnsubscribeResult(context, address, smsContent, true);
            UnsubscribeConfig.getInstance(context).stopQuery();
        } else if (parseBusinessSms(context, smsContent, address)) {
            scheduleUnsubscribeTimeout(System.currentTimeMillis());
            RechargeSharedPrefs.setResultDate(context, System.currentTimeMillis());
            UnsubscribeStats.reportUnsubscribeResult(context, address, smsContent, true);
            UnsubscribeStats.logPopupUnsubscribe(context);
            resetState(context);
            notifyUnsubscribeSuccess(context);
            AppContextHolder.showToast(R.string.bq_query_completed, Toast.LENGTH_LONG);
        } else {
            UnsubscribeStats.reportUnsubscribeResult(context, address, smsContent, false);
        }
    }

    /**
     * 检查系统是否繁忙
     */
    private static boolean isSystemBusy(Context context, String smsContent) {
        UnsubscribeConfig.getInstance(context);
        RegexPatterns pattern = RegexPatterns.compile("(系统繁忙|系统忙|系统优化|请求执行失败)");
        // find() is true when any listed phrase appears anywhere in the reply.
        RegexMatcher matcher = pattern.match((CharSequence) smsContent);
        return matcher.find();
    }

    /**
     * 检查系统是否正在升级/出账
     */
    private static boolean isUpgrading(Context context, String smsContent) {
        UnsubscribeConfig.getInstance(context);
        RegexPatterns pattern = RegexPatterns.compile("(系统进行升级|系统出账|账务处理)");
        // Same test as isSystemBusy, with the upgrade and billing phrases.
        RegexMatcher matcher = pattern.match((CharSequence) smsContent);
        return matcher.find();
    }

    /**
     * 解析业务查询短信内容
     * 使用正则匹配各种业务状态模式，提取业务编号、名称、价格
     */
    private static boolean parseBusinessSms(Context context, String smsContent, String address) {
        // Returns true when the reply says nothing is subscribed, in which case an empty list is
        // synced and every stored record not already "3" becomes "3". It also returns true when at
        // least one item was parsed. A reply matching neither header, or a list header whose items
        // all fail, returns false and leaves the database unchanged.
        boolean statusMatched = true;
        boolean businessFound = false;

        // 未订购任何业务
        RegexPatterns noBusinessPattern = RegexPatterns.compile("(未使用查询范围内业务|除套餐内业务外，您未订购其他增值业务|除套餐内包含的业务外，您未使用其他.*增值业务|未定制移动梦网业务|未订购增值业务|套餐外包月增值业务有：中国移动业务:无。由中国移动代收费的业务：无。|您未使用包月类增值业务|您未使用包月增值业务)");
        RegexMatcher matcher = noBusinessPattern.match((CharSequence) smsContent);
        if (matcher.find()) {
            ArrayList newBusinesses = new ArrayList();
            BusinessDao.getInstance(context).sync(newBusinesses);
        } else {
            // 套餐外增值业务
            RegexPatterns packagePattern = RegexPatterns.compile("(除套餐内.*业务外.*业务有|您订购的套餐外包月增值业务有|全部已定购增值业务.*如下|套餐外包月增值业务有|套餐及营销案外的包月增值业务有|您使用的包月类增值业务有)");
            matcher = packagePattern.match((CharSequence) smsContent);
            if (matcher.find()) {
                // Each item is a run of digits, dots, commas or hyphens (tdxh, the order number),
                // then a separator, then text up to the first ; . ； or 。. For example
                // "1、X，5元/月，生效时间：次月；" gives tdxh "1" and content "X，5元/月，生效时间：次月；".
                RegexPatterns itemPattern = RegexPatterns.compile("(?<tdxh>[\\-0-9\\.\\,]+)[、，.\\s](?<content>.*?[；。;.])");
                RegexMatcher itemMatcher = itemPattern.match((CharSequence) smsContent);
                List newBusinesses = new ArrayList();
                while (itemMatcher.find()) {
                    try {
                        BusinessRecord business = new BusinessRecord();
                        // New records start in status "1", with now as the apply date and the
                        // replying address as smsfrom. unsubscribeBusiness later texts that
                        // address.
                        business.setApplyDate(System.currentTimeMillis());
                        business.setSmsFrom(address);
                        business.setStatus("1");
                        String tdxh = itemMatcher.group("tdxh");
                        business.setNumber(tdxh);
                        String itemContent = itemMatcher.group("content");

                        // 解析: 描述，价格元/月，生效时间
                        RegexPatterns pattern1 = RegexPatterns.compile("(?<describe>.*?)[，,](?<price>.*?)(元/月|)[，,]生效时间：.*[；。;.]$");
                        // With content "X，5元/月，生效时间：次月；" the lazy price group stops before 元/月,
                        // giving describe "X" and price "5". Without the 生效时间 part this pattern
                        // does not match.
                        RegexMatcher matcher1 = pattern1.match((CharSequence) itemContent);
                        if (matcher1.find()) {
                            String describe = matcher1.group("describe");
                            String price = matcher1.group("price");
                            business.setDescribe(describe);
                            business.setPrice(price);
                            newBusinesses.add(business);
                            businessFound = true;
                        } else {
                            // 解析: 描述 价格元
                            RegexPatterns pattern2 = RegexPatterns.compile("(?<describe>.*?)[,，]*\\s*(?<price>[0-9\\.]+)元.*[；。;.]");
                            // Example: "X 3元包月；" gives describe "X" and price "3". The price must
                            // be digits or dots directly before 元.
                            RegexMatcher matcher2 = pattern2.match((CharSequence) itemContent);
                            if (matcher2.find()) {
                                String describe = matcher2.group("describe");
                                String price = matcher2.group("price");
                                business.setDescribe(describe);
                                business.setPrice(price);
                                newBusinesses.add(business);
                                businessFound = true;
                            } else {
                                // 解析: 描述，价格元/月 或 描述，其他内容
                                RegexPatterns pattern3 = RegexPatterns.compile("(?<describe>.*)[,，]\\s*((?<price>[0-9\\.]+)元/月.*|(?<price1>.*))[；。;.]");
                                // The greedy describe runs to the last comma. price takes a
                                // numeric monthly fee; otherwise it is null and price1 holds the
                                // rest. For example "X，包月；" gives describe "X" and price "包月".
                                RegexMatcher matcher3 = pattern3.match((CharSequence) itemContent);
                                if (matcher3.find()) {
                                    String describe = matcher3.group("describe");
                                    String price = matcher3.group("price");
                                    if (price == null) {
                                        price = matcher3.group("price1");
                                    }
                                    business.setDescribe(describe);
                                    business.setPrice(price);
                                    newBusinesses.add(business);
                                    businessFound = true;
                                } else {
                                    // 兜底：直接使用原始内容
                                    business.setDescribe(itemContent);
                                    // The empty price still satisfies the NOT NULL price column.
                                    business.setPrice("");
                                    newBusinesses.add(business);
                                    businessFound = true;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Items that threw are simply missing from the list. sync runs only when at least
                // one item was kept.
                if (businessFound) {
                    BusinessDao.getInstance(context).sync(newBusinesses);
                }
            }
            statusMatched = businessFound;
        }

        return statusMatched;
    }

    /**
     * 设置等待查询短信超时
     */
    public static void scheduleSmsReceiveTimeout(long time) {
        // The receiver is registered before the alarm is armed. time is wall-clock milliseconds,
        // since the alarm type is RTC_WAKEUP.
        BusinessSmsReceiver.registerSmsTimeoutReceiver();
        Intent intent = new Intent("com.daldato.optimizer.action.BUSINESS_SMS_RECIVE_TIMEOUT");
        // FLAG_CANCEL_CURRENT replaces the earlier pending intent. The alarm fires 180000 ms
        // (3 minutes) after time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContextHolder.getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        ((AlarmManager) AppContextHolder.getContext().getSystemService("alarm")).set(AlarmManager.RTC_WAKEUP, 180000L + time, pendingIntent);
    }

    /**
     * 设置等待结果短信超时
     */
    public static void scheduleResultSmsTimeout(long time) {
        // Same 3-minute window as scheduleSmsReceiveTimeout, on its own action and receiver.
        // FLAG_CANCEL_CURRENT makes each call supersede the previous pending intent.
        BusinessSmsReceiver.registerSmsResultTimeoutReceiver();
        Intent intent = new Intent("com.daldato.optimizer.action.BUSINESS_RESULT_SMS_RECIVE_TIMEOUT");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContextHolder.getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        ((AlarmManager) AppContextHolder.getContext().getSystemService("alarm")).set(AlarmManager.RTC_WAKEUP, 180000L + time, pendingIntent);
    }

    /**
     * 设置退订超时（2小时）
     */
    public static void scheduleUnsubscribeTimeout(long time) {
        // 7200000 ms is 2 hours. processSmsResult arms it with the current time after a successful
        // parse.
        BusinessSmsReceiver.registerUnsubscribeTimeoutReceiver();
        Intent intent = new Intent("com.daldato.optimizer.action.BUSINESS_UNSUBSCRIBE_TIMEOUT");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContextHolder.getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        ((AlarmManager) AppContextHolder.getContext().getSystemService("alarm")).set(AlarmManager.RTC_WAKEUP, 7200000L + time, pendingIntent);
    }

    /**
     * 恢复查询状态，并提示重新发送查询短信
     */
    public static void restoreState(Context context) {
        // step is read before resetState zeroes it, so the retry event is logged only when no
        // reply arrived. The resend dialog is built before the query state is cleared.
        if (step == 0) {
            UnsubscribeStats.logRetryUnsubscribe(context);
        }
        showConfirmUnsubscribeDialog(context);
        resetState(context);
    }

    /**
     * 重置查询状态
     */
    public static void resetState(Context context) {
        // Clears only the query side. The unsubscribe receiver, the result-timeout receiver and
        // the SMS observer are cleared by resetQueryState.
        step = 0;
        BusinessSmsReceiver.unregisterQueryReceiver();
        BusinessSmsReceiver.stopSmsMonitor();
        BusinessSmsReceiver.unregisterSmsTimeoutReceiver();
        BusinessSmsReceiver.lastSmsBody = "";
        BusinessSmsReceiver.queryStartTime = -1;
        BusinessSmsReceiver.setQueryNumber("");
        UnsubscribeConfig.getInstance(context).stopQuery();
        UnsubscribeConfig.getInstance(context).disableUnsubscribe();
    }

    /**
     * 重置退订状态
     */
    public static void resetQueryState(Context context) {
        // Undoes the receivers unsubscribeBusiness registers, plus the result-timeout receiver.
        // step and the config flags are left untouched.
        if (queryCount == 0) {
            UnsubscribeStats.logRetryUnsubscribe(context);
        }
        BusinessSmsReceiver.unregisterUnsubscribeReceiver();
        BusinessSmsReceiver.unregisterSmsResultTimeoutReceiver();
        BusinessSmsReceiver.unregisterSmsObserver();
        BusinessSmsReceiver.lastSmsBody = "";
        BusinessSmsReceiver.queryStartTime = -1;
        BusinessSmsReceiver.setQueryNumber("");
    }

    /**
     * 异步保存业务记录
     */
    public static void saveBusinessAsync(Context context, BusinessRecord business) {
        // The task holds the same record object, not a copy, so a status change made before it
        // runs is what gets saved. The failure path of unsubscribeBusiness relies on that object
        // when it sets "1".
        TaskExecutor.getInstance().executeUi(new SaveUnsubscribeTask(context, business));
    }

    /**
     * 设置每月检查闹钟
     */
    public static void scheduleMonthlyCheck(Context context) {
        scheduleEndOfMonthAlarm(context);
    }

    /**
     * 设置月末闹钟
     * 在每月的流量重置日的前3天12点触发，跳过已过去的时间和已通知过的月份
     */
    public static void scheduleEndOfMonthAlarm(Context context) {
        BusinessSmsReceiver.registerEndOfMonthReceiver();
        UnsubscribeConfig.getInstance(context);
        int resetDay = NetflowHelper.getGprsBalanceDay(context, simIndex);
        long lastNotifyTime = RechargeSharedPrefs.getPopNotificationTime(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar field 1 is YEAR, 2 is MONTH (0-based) and 5 is DAY_OF_MONTH.
        int currentYear = calendar.get(1);
        int currentMonth = calendar.get(2);

        calendar.clear();
        // The target is noon on resetDay of this month, moved back 3 days. The lenient Calendar
        // rolls into the previous month when resetDay is 1 to 3; for example, day 1 after a 31-day
        // month gives day 29 of that month.
        calendar.set(currentYear, currentMonth, resetDay, 12, 0, 0);
        calendar.add(5, -3);

        int monthOffset = 0;
        // Rebuilds from the base date one more month ahead until the target is in the future and
        // not in the month of the last notification. Example: resetDay 20 and today day 18 means
        // day 17 has passed, so the target moves to day 17 of next month, and moves again if a
        // notification was already sent in that month.
        while (System.currentTimeMillis() > calendar.getTimeInMillis() ||
               isSameMonth(lastNotifyTime, calendar.getTimeInMillis())) {
            ++monthOffset;
            calendar.clear();
            calendar.set(currentYear, currentMonth, resetDay, 12, 0, 0);
            calendar.add(2, monthOffset);
            calendar.add(5, -3);
        }

        Intent intent = new Intent("com.daldato.optimizer.action.BUSINESS_END_OF_MONTH");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContextHolder.getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) AppContextHolder.getContext().getSystemService("alarm");
        try {
            // A SecurityException from AlarmManager is caught, so a refused alarm leaves no alarm
            // set and does not reach the caller.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } catch (SecurityException e) {
        }
    }

    /**
     * 判断两个时间戳是否属于同一月
     */
    private static boolean isSameMonth(long time1, long time2) {
        // Year and month must both match, so the same month in different years counts as
        // different. Calendar.getInstance uses the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time2);
        int month2 = calendar.get(2);
        int year2 = calendar.get(1);
        calendar.clear();
        calendar.setTimeInMillis(time1);
        int month1 = calendar.get(2);
        int year1 = calendar.get(1);
        return month2 == month1 && year2 == year1;
    }

    /**
     * 显示退订通知 → 记录通知时间和日志 → 设置下次闹钟
     */
    public static void onNotificationClicked(Context context) {
        Intent intent = getUnsubscribeIntent(context);
        // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.data", "fromNotification");
        // The time is recorded before re-arming, so scheduleEndOfMonthAlarm skips the current
        // month and targets a later one.
        NetFlowNotifier.getInstance(context).showSpeedAlert(intent);
        RechargeSharedPrefs.setPopNotificationTime(context, System.currentTimeMillis());
        UnsubscribeStats.logSmsNotiUnsubscribe(context);
        scheduleEndOfMonthAlarm(context);
    }

    /**
     * 结束业务查询并更新待处理业务的状态
     */
    public static void clearBusinessQuery(Context context) {
        // Clears the receiver's query state at once, then queues QueryEndTask to move status "1"
        // records to "2" and broadcast the end.
        BusinessSmsReceiver.clearQuery();
        TaskExecutor.getInstance().executeUi(new QueryEndTask(context));
    }

    /**
     * 显示错误对话框（权限不足引导）
     */
    public static void showErrorDialog(Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(R.string.ods_note);
        builder.setMessage(R.string.wait_operation_eror);
        builder.setNegativeButton(R.string.nf_net_flow_utils_04a6, null);
        // RetryClickListener2 opens usage settings when the positive button is pressed.
        builder.setPositiveButton(R.string.nf_net_flow_utils_0869, new RetryClickListener2());
        builder.show();
    }

    /**
     * 异步执行查询完成后的任务
     */
    public static void notifyUnsubscribeSuccess(Context context) {
        TaskExecutor.getInstance().executeUi(new BillGuardSummaryTask(context));
    }

    /**
     * 去除浮点数尾部无效的 0
     */
    public static String trimTrailingZeros(String number) {
        // Trims only when a '.' appears after the first character, so "10" and ".5" are unchanged.
        // "2.500" becomes "2.5", and "3.00" becomes "3." and then "3". number must be non-null.
        if (number.indexOf(".") > 0) {
            number = number.replaceAll("0+?$", "");
            number = number.replaceAll("[.]$", "");
        }
        return number;
    }

    /**
     * 获取退订页面的 Intent
     */
    public static Intent getUnsubscribeIntent(Context context) {
        // The default operator opens UnsubscribeActivity and any other opens
        // OtherUnsubscribeActivity, the same split processSmsResult uses.
        return UnsubscribeConfig.getInstance(context).isDefaultOperator() ?
               new Intent(context, UnsubscribeActivity.class) :
               new Intent(context, OtherUnsubscribeActivity.class);
    }

    /**
     * 显示求助确认对话框
     */
    public static void showConfirmDialog(Activity activity) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.bq_request_help);
        builder.setMessage(R.string.gchj_setintruder_msg);
        builder.setNegativeButton(R.string.cc_cancel, null);
        builder.setPositiveButton(R.string.help_business, new DialProviderClickListener(activity));
        builder.show();
    }

    /**
     * 显示重新发送查询短信的确认对话框
     */
    public static void showConfirmUnsubscribeDialog(Context context) {
        String operatorNumber = UnsubscribeConfig.getInstance(context).getOperatorNumber();
        String operatorCode = UnsubscribeConfig.getInstance(context).getOperatorCode();
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        // 2003 is WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, which lets the dialog appear from
        // a non-Activity context and requires the system alert window permission.
        builder.getWindow().setType(2003);
        builder.setTitle(R.string.ods_note);
        String message = context.getString(R.string.resend_unsubscribe_sms_tip, operatorCode, operatorNumber);
        builder.setMessageText(message);
        builder.setNegativeButton(R.string.cc_cancel, null);
        // The listener takes the number as address and the code as message, the reverse of the tip
        // string's argument order, so the resend matches what startBusinessQuery sends.
        builder.setPositiveButton(R.string.resend, new ConfirmClickListener2(context, operatorNumber, operatorCode));
        builder.show();
    }
}
