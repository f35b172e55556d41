/*
 * Runs the SMS side of a business query and unsubscribe. The static register and unregister
 * methods keep each receiver in a static field. onReceive reacts to three things: the send results
 * of the query SMS, the send results of the unsubscribe SMS, and monitored incoming SMS. A
 * successful send schedules a reply timeout through UnsubscribeManager, and a failed send tears
 * down receivers and resets lastSmsBody, queryStartTime and the number prefix. Replies reach the
 * code two ways: the number-filtered monitor broadcast, and a content observer on the SMS store
 * that posts smsCheckTask. The monitor builds its filter from the prefix that setQueryNumber
 * stores, so the prefix should be set before startSmsMonitor runs.
 */
package ellanix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

public class BusinessSmsReceiver extends BroadcastReceiver {

    /**
     * Each static receiver field is null while unregistered. A register method creates a receiver
     * only when its field is null, and the matching unregister method, where one exists, nulls the
     * field again, so repeated calls never register twice.
     */
    private static BusinessSmsReceiver queryReceiver;
    private static BusinessSmsReceiver smsMonitorReceiver;
    private static BusinessSmsReceiver unsubscribeReceiver;
    private static BusinessTimeoutReceiver smsTimeoutReceiver;
    private static BusinessTimeoutReceiver smsResultTimeoutReceiver;
    private static BusinessTimeoutReceiver unsubscribeTimeoutReceiver;
    private static BusinessTimeoutReceiver endOfMonthReceiver;
    /**
     * Created in startSmsMonitor and kept so stopSmsMonitor can unregister the receiver from the
     * same registry.
     */
    private static NumberFilterRegistry smsMonitorRegistrar;
    /**
     * Created lazily by getSmsObserver and never cleared, so registering and unregistering always
     * use the same instance.
     */
    private static ContentObserver smsObserver;
    /**
     * -1 means no start value has been captured. setQueryNumber fills it only in that state, and
     * only for a non-empty number.
     */
    public static long queryStartTime = -1;
    /**
     * Body of the last SMS that SmsCheckTask took up. A body equal to this one is skipped, so
     * repeated observer changes don't handle one message twice. Teardown clears it to "".
     */
    public static String lastSmsBody = "";
    /**
     * SIM index passed to NetCorrectHelper. startSmsMonitor and registerSmsObserver set it;
     * setQueryNumber and SmsCheckTask read it.
     */
    public static int simSlot = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.daldato.optimizer.action.BUSINESS_QUERY_SEND".equals(intent.getAction())) {
            // Query business
            if (Activity.RESULT_OK == this.getResultCode()) {
                // RESULT_OK means the query SMS was reported sent, so the reply timeout is
                // scheduled from the current time and the send is logged.
                UnsubscribeManager.scheduleSmsReceiveTimeout(System.currentTimeMillis());
                UnsubscribeStats.logQuickSettingUnsubscribe(context);
                AppContextHolder.showToast(R.string.unsubscribe_query_send_success, Toast.LENGTH_SHORT);
            } else {
                // A failed send ends the whole query. The receiver and monitor are dropped, state
                // is reset, the query is stopped (which broadcasts the query-end action), and
                // unsubscribe is disabled.
                unregisterQueryReceiver();
                stopSmsMonitor();
                lastSmsBody = "";
                // Reset to -1, so the next query's setQueryNumber captures a fresh start value.
                queryStartTime = -1;
                // An empty number only replaces the prefix; setQueryNumber captures no start value
                // for an empty number.
                setQueryNumber("");
                UnsubscribeConfig.getInstance(context).stopQuery();
                UnsubscribeConfig.getInstance(context).disableUnsubscribe();
                AppContextHolder.showToast(R.string.unsubscribe_query_failed, Toast.LENGTH_SHORT);
            }
        } else if (intent != null && "com.daldato.optimizer.action.BUSINESS_UNSUBSCRIBE_SEND".equals(intent.getAction())) {
            // Unsubscribe business
            if (Activity.RESULT_OK == getResultCode()) {
                // The result-SMS timeout is scheduled from the time of the successful send.
                UnsubscribeManager.scheduleResultSmsTimeout(System.currentTimeMillis());
                UnsubscribeStats.logSettingsUnsubscribe(context);
                ToastUtil.showToast(context, R.string.unsubscribe_sms_send_success, Toast.LENGTH_SHORT);
            } else {
                // The failed record comes back in the intent's "business" extra. Status "1" makes
                // UnsubscribeAdapter show its button enabled again, and the record is saved in the
                // background.
                BusinessRecord record = (BusinessRecord) IntentExtrasReader.getParcelableExtra(intent, "business");
                if (record != null) {
                    record.setStatus("1");
                    UnsubscribeManager.saveBusinessAsync(context, record);
                }
                // Unlike a failed query, this path leaves the SMS monitor running. Only the
                // unsubscribe receiver and the result timeout are dropped.
                unregisterUnsubscribeReceiver();
                unregisterSmsResultTimeoutReceiver();
                lastSmsBody = "";
                queryStartTime = -1;
                setQueryNumber("");
                AppContextHolder.showToast(R.string.unsubscribe_failed, Toast.LENGTH_SHORT);
            }
        } else if (intent != null && "com.daldato.optimizer.action.unsubscribe.sms.monitor".equals(intent.getAction())) {
            // Sms monitor
            if (IntentExtrasReader.hasExtras(intent)) {
                String number = IntentExtrasReader.getStringExtra(intent, "extra_number");
                String body = IntentExtrasReader.getStringExtra(intent, "extra_body");
                // A monitored SMS is consumed only when its sender starts with the query prefix
                // and unsubscribe is enabled. abortBroadcast stops later receivers of this ordered
                // broadcast from getting it.
                if (matchesNumber(number) && UnsubscribeConfig.getInstance(context).isUnsubscribeEnabled()) {
                    abortBroadcast();
                    UnsubscribeManager.onSmsReceived(context, body, number);
                }
            }
        }
    }


    /**
     * Does nothing while already registered. unregisterQueryReceiver nulls the field, so a later
     * query registers a fresh receiver.
     */
    public static void registerQueryReceiver() {
        if (queryReceiver == null) {
            queryReceiver = new BusinessSmsReceiver();
            IntentFilter filter = new IntentFilter("com.daldato.optimizer.action.BUSINESS_QUERY_SEND");
            BroadcastHelper.registerInternalReceiver(AppContextHolder.getContext(), queryReceiver, filter);
        }
    }

    /**
     * Does nothing when nothing is registered, which lets both the failure path and clearQuery
     * call it.
     */
    public static void unregisterQueryReceiver() {
        if (queryReceiver != null) {
            AppContextHolder.getContext().unregisterReceiver(queryReceiver);
            queryReceiver = null;
        }
    }

    /**
     * Same single-registration rule as the query receiver, for the unsubscribe send-result action.
     */
    public static void registerUnsubscribeReceiver() {
        if (unsubscribeReceiver == null) {
            unsubscribeReceiver = new BusinessSmsReceiver();
            IntentFilter filter = new IntentFilter("com.daldato.optimizer.action.BUSINESS_UNSUBSCRIBE_SEND");
            BroadcastHelper.registerInternalReceiver(AppContextHolder.getContext(), unsubscribeReceiver, filter);
        }
    }

    public static void unregisterUnsubscribeReceiver() {
        if (unsubscribeReceiver != null) {
            AppContextHolder.getContext().unregisterReceiver(unsubscribeReceiver);
            unsubscribeReceiver = null;
        }
    }

    /**
     * Registers only once. Later calls are ignored until stopSmsMonitor clears the receiver, even
     * if simIndex differs.
     */
    public static void startSmsMonitor(final int simIndex) {
        if (smsMonitorReceiver == null) {
            smsMonitorReceiver = new BusinessSmsReceiver();
            final Context context = AppContextHolder.getContext();
            NumberIntentFilter filter = new NumberIntentFilter("com.daldato.optimizer.action.unsubscribe.sms.monitor");
            // The pattern is the prefix followed by a wildcard, e.g. prefix "123" gives "123*", so
            // any sender starting with the prefix passes the filter.
            filter.setPhoneNumber(numberPrefix + '*');
            simSlot = simIndex;
            smsMonitorRegistrar = new NumberFilterRegistry(context);
            smsMonitorRegistrar.register(filter, smsMonitorReceiver);
            // A failure here is swallowed, so the number-filtered receiver stays registered even
            // if the observer can't be.
            try {
                context.getContentResolver().registerContentObserver(SmsContract.CONTENT_URI, true,
                        getSmsObserver());
            } catch (Exception e) {
            }
        }
    }

    public static void stopSmsMonitor() {
        final Context context = AppContextHolder.getContext();
        // Acts only while a monitor receiver exists. If unregister throws, the field stays set,
        // and the observer is still unregistered in its own try.
        if (smsMonitorReceiver != null) {
            try {
                smsMonitorRegistrar.unregister(smsMonitorReceiver);
                smsMonitorReceiver = null;
            } catch (Exception e) {
            }
            try {
                context.getContentResolver().unregisterContentObserver(getSmsObserver());
            } catch (Exception e) {
            }
        }
    }

    /**
     * One background handler both delivers onChange and runs the delayed check, so SmsCheckTask
     * runs on that handler's thread.
     */
    private static ContentObserver getSmsObserver() {
        if (smsObserver != null) {
            return smsObserver;
        }
        Handler handler = BackgroundHandler.get();
        smsObserver = new SmsContentObserver2(handler, handler);
        return smsObserver;
    }

    /**
     * A single shared Runnable that every observer change posts.
     */
    static Runnable smsCheckTask = new SmsCheckTask();

    /**
     * Registers the observer alone, without the number-filtered receiver. simSlot changes only if
     * registration doesn't throw.
     */
    public static void registerSmsObserver(final int simIndex) {
        try {
            AppContextHolder.getContext().getContentResolver()
                    .registerContentObserver(SmsContract.CONTENT_URI, true, getSmsObserver());
            simSlot = simIndex;
        } catch (Exception e) {
        }
    }

    /**
     * Goes through getSmsObserver so the instance removed is the one registered.
     */
    public static void unregisterSmsObserver() {
        try {
            AppContextHolder.getContext().getContentResolver()
                    .unregisterContentObserver(getSmsObserver());
        } catch (Exception e) {
        }
    }

    /**
     * Each timeout receiver is a BusinessTimeoutReceiver filtered to a single action, so only that
     * action's branch runs in its onReceive.
     */
    public static void registerSmsTimeoutReceiver() {
        if (smsTimeoutReceiver == null) {
            smsTimeoutReceiver = new BusinessTimeoutReceiver();
            IntentFilter filter = new IntentFilter("com.daldato.optimizer.action.BUSINESS_SMS_RECIVE_TIMEOUT");
            BroadcastHelper.registerInternalReceiver(AppContextHolder.getContext(), smsTimeoutReceiver, filter);
        }
    }

    public static void unregisterSmsTimeoutReceiver() {
        if (smsTimeoutReceiver != null) {
            AppContextHolder.getContext().unregisterReceiver(smsTimeoutReceiver);
            smsTimeoutReceiver = null;
        }
    }

    /**
     * Timeout receiver for the reply to the unsubscribe SMS. Its branch calls
     * UnsubscribeManager.resetQueryState.
     */
    public static void registerSmsResultTimeoutReceiver() {
        if (smsResultTimeoutReceiver == null) {
            smsResultTimeoutReceiver = new BusinessTimeoutReceiver();
            IntentFilter filter = new IntentFilter("com.daldato.optimizer.action.BUSINESS_RESULT_SMS_RECIVE_TIMEOUT");
            BroadcastHelper.registerInternalReceiver(AppContextHolder.getContext(), smsResultTimeoutReceiver, filter);
        }
    }

    public static void unregisterSmsResultTimeoutReceiver() {
        if (smsResultTimeoutReceiver != null) {
            AppContextHolder.getContext().unregisterReceiver(smsResultTimeoutReceiver);
            smsResultTimeoutReceiver = null;
        }
    }

    /**
     * Timeout receiver for the unsubscribe step. Its branch calls
     * UnsubscribeManager.clearBusinessQuery.
     */
    public static void registerUnsubscribeTimeoutReceiver() {
        if (unsubscribeTimeoutReceiver == null) {
            unsubscribeTimeoutReceiver = new BusinessTimeoutReceiver();
            IntentFilter filter = new IntentFilter("com.daldato.optimizer.action.BUSINESS_UNSUBSCRIBE_TIMEOUT");
            BroadcastHelper.registerInternalReceiver(AppContextHolder.getContext(), unsubscribeTimeoutReceiver, filter);
        }
    }

    public static void unregisterUnsubscribeTimeoutReceiver() {
        if (unsubscribeTimeoutReceiver != null) {
            AppContextHolder.getContext().unregisterReceiver(unsubscribeTimeoutReceiver);
            unsubscribeTimeoutReceiver = null;
        }
    }

    /**
     * The end-of-month action leads to UnsubscribeManager.onNotificationClicked only when the
     * configured network type is 0.
     */
    public static void registerEndOfMonthReceiver() {
        if (endOfMonthReceiver == null) {
            endOfMonthReceiver = new BusinessTimeoutReceiver();
            IntentFilter filter = new IntentFilter("com.daldato.optimizer.action.BUSINESS_END_OF_MONTH");
            BroadcastHelper.registerInternalReceiver(AppContextHolder.getContext(), endOfMonthReceiver, filter);
        }
    }

    /**
     * With no prefix, nothing matches. Otherwise it is a prefix test, e.g. prefix "123" matches
     * "1234" but not "0123".
     */
    public static boolean matchesNumber(String number) {
        return numberPrefix == null ? false : number.startsWith(numberPrefix);
    }

    /**
     * Sender prefix of the current query. It is null after clearQuery and "" after a failed send.
     */
    static String numberPrefix;

    public static void setQueryNumber(String number) {
        numberPrefix = number;
        // The start value is captured only on the first call with a number after a reset to -1.
        // Later calls, and the empty number of a teardown, change just the prefix.
        if (queryStartTime == -1 && !TextUtils.isEmpty(number)) {
            queryStartTime = NetCorrectHelper.getNetCorrectTotal(AppContextHolder.getContext(), simSlot);
        }
    }

    /**
     * SmsCheckTask passes this to NetCorrectHelper.queryNetCorrectItems. It holds -1 while no
     * start value is captured.
     */
    public static long getQueryStartTime() {
        return queryStartTime;
    }

    /**
     * Ends the query in progress: the query receiver, SMS monitor and timeout are dropped and the
     * query number and start are cleared.
     */
    public static void clearQuery() {
        unregisterQueryReceiver();
        stopSmsMonitor();
        unregisterSmsTimeoutReceiver();
        lastSmsBody = "";
        // Null rather than "", so matchesNumber rejects every number until setQueryNumber runs
        // again.
        numberPrefix = null;
        queryStartTime = -1;
    }
}
