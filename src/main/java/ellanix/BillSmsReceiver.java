package ellanix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.widget.Toast;

/**
 * BroadcastReceiver responsible for handling bill-related SMS events:
 * - the send result of a bill query SMS
 * - an incoming SMS from the bill query response number
 *
 * Also manages SMS monitoring (ContentObserver + BroadcastReceiver) for
 * detecting query results.
 */
public class BillSmsReceiver extends BroadcastReceiver {

    /** Singleton receiver for the send callback. */
    private static BillSmsReceiver billSendReceiver;

    /** Singleton receiver for the SMS monitor callback. */
    private static BillSmsReceiver smsReceiver;

    /** The query response phone number. */
    static String billNumber;

    /** Query start time; -1 until it has been read. */
    public static long queryTime = -1;

    /** Cached result from the last ContentObserver query. */
    public static String lastResult = "";

    /** Query type for this session. */
    public static int queryType = 0;

    /** The registry that holds the SMS monitor receiver. */
    private static NumberFilterRegistry smsMonitor;

    /** The ContentObserver watching for new SMS. */
    private static ContentObserver smsObserver;

    /** The query task posted by the ContentObserver. */
    static Runnable queryTask = new SmsQueryTask();

    /**
     * Returns the ContentObserver instance, creating it on first use.
     */
    private static ContentObserver getSmsObserver() {
        if (smsObserver != null) {
            return smsObserver;
        }
        Handler handler = BackgroundHandler.getHandler();
        smsObserver = new SmsChangeObserver(handler, handler);
        return smsObserver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean markSmsTimeout = false;
        boolean resetSmsCounters = false;

        if ("com.daldato.optimizer.action.BILLINFO_SEND".equals(intent.getAction())) {
            int resultCode = getResultCode();

            if (BillInfoHelper.pendingSmsCount < BillInfoHelper.successCount) {
                BillInfoHelper.pendingSmsCount++;
                if (BillInfoHelper.pendingSmsCount == BillInfoHelper.successCount) {
                    markSmsTimeout = true;
                    unregisterBillSendReceiver();
                }
            }

            if (Activity.RESULT_OK == resultCode) {
                resetSmsCounters = false;
                BillGuardPrefs
                        .setBillinfoLastSendSmsTime(context, System.currentTimeMillis());
            } else {
                BillInfoHelper.lastCount++;
                if (BillInfoHelper.successCount == BillInfoHelper.lastCount) {
                    resetSmsCounters = true;
                    unregisterBillSendReceiver();
                    stopSmsMonitor();
                    BillInfoManager.getInstance(context).finishQuerying();
                    AppContextHolder.showToast(R.string.nf_bill_sms_receiver_03ce, Toast.LENGTH_SHORT);
                } else {
                    resetSmsCounters = false;
                }
            }

            if (markSmsTimeout) {
                BillInfoHelper.scheduleSmsTimeout(System.currentTimeMillis());
            }
            if (resetSmsCounters) {
                BillInfoHelper.cancelSmsTimeout();
                BillInfoHelper.resetCounters();
                BillInfoHelper.sentCount = 0;
            }
        } else if ("com.daldato.optimizer.action.billinfo.sms.monitor".equals(intent.getAction())) {
            if (!isQueryExpired(context) && BillInfoHelper.successCount > 0) {
                String number = IntentExtrasReader.getStringExtra(intent, "extra_number");
                String body = IntentExtrasReader.getStringExtra(intent, "extra_body");
                if (matchesBillNumber(number)) {
                    BillInfoHelper.processQueryResult(context, body);
                }
            }
        }
    }

    /**
     * Registers the send-callback BroadcastReceiver.
     */
    public static void registerBillSendReceiver() {
        if (billSendReceiver == null) {
            billSendReceiver = new BillSmsReceiver();
            IntentFilter filter = new IntentFilter("com.daldato.optimizer.action.BILLINFO_SEND");
            BroadcastHelper.registerInternalReceiver(AppContextHolder.getContext(), billSendReceiver, filter);
        }
    }

    /**
     * Unregisters the send-callback BroadcastReceiver.
     */
    public static void unregisterBillSendReceiver() {
        if (billSendReceiver != null) {
            AppContextHolder.getContext().unregisterReceiver(billSendReceiver);
            billSendReceiver = null;
        }
    }

    /**
     * Starts SMS monitoring: registers both a BroadcastReceiver for the
     * SMS intent and a ContentObserver to catch new messages.
     */
    public static void startSmsMonitor(int qType) {
        if (smsReceiver != null) {
            return; // already started
        }
        smsReceiver = new BillSmsReceiver();
        Context context = AppContextHolder.getContext();
        NumberIntentFilter filter = new NumberIntentFilter("com.daldato.optimizer.action.billinfo.sms.monitor");
        filter.setPhoneNumber(billNumber);
        queryType = qType;
        smsMonitor = new NumberFilterRegistry(context);
        smsMonitor.register(filter, smsReceiver);
        try {
            context.getContentResolver().registerContentObserver(SmsContract.CONTENT_URI, true, getSmsObserver());
        } catch (Exception e) {
        }
    }

    /**
     * Stops SMS monitoring: unregisters both the BroadcastReceiver and
     * ContentObserver.
     */
    public static void stopSmsMonitor() {
        Context context = AppContextHolder.getContext();
        if (smsReceiver == null || smsMonitor == null) {
            return;
        }
        smsMonitor.unregister(smsReceiver);
        smsReceiver = null;
        try {
            context.getContentResolver().unregisterContentObserver(getSmsObserver());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks whether the given phone number matches the query response number.
     */
    private boolean matchesBillNumber(String number) {
        if (billNumber == null) {
            return false;
        }
        return billNumber.equals(number);
    }

    /**
     * Sets the number used for SMS monitoring and reads the query time once.
     */
    public static void setBillNumber(String number) {
        billNumber = number;
        if (queryTime == -1) {
            queryTime = NetCorrectHelper.getNetCorrectTotal(AppContextHolder.getContext(), queryType);
        }
    }

    /**
     * Checks whether more than 10 minutes have passed since the last
     * successful send.
     */
    public static boolean isQueryExpired(Context context) {
        long lastSendTime = BillGuardPrefs.getBillinfoLastSendSmsTime(context);
        return System.currentTimeMillis() - lastSendTime > 600000L;
    }

    /**
     * Returns the query start time.
     */
    public static long getQueryTime() {
        return queryTime;
    }
}
