package ellanix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.daldato.optimizer.engine.antispam.InterceptSmsReceiver;
import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;

/**
 * The SMS engine. processIntent turns an incoming SMS broadcast into an SmsInfo and sends it in
 * the ordered broadcast ANTISPAM_PROCESS_SMS to InterceptSmsReceiver, which asks shouldIntercept
 * and, as the final receiver, hands a message that is not blocked to handleSms.
 */
public class AntiSpamManager {
    public static final String ACTION_PROCESS_SMS = "com.daldato.optimizer.engine.action.ANTISPAM_PROCESS_SMS";
    static final String ACTION_ANTISPAM_EVENT = "com.daldato.optimizer.action.ANTISPAM_EVENT";

    private static AntiSpamManager instance;

    private final Context context;

    private AntiSpamManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AntiSpamManager getInstance(Context context) {
        if (instance == null) {
            instance = new AntiSpamManager(context);
        }
        return instance;
    }

    /**
     * Reads the SMS of an SMS_RECEIVED / SMS_DELIVER broadcast (parts joined) and dispatches it;
     * other intents are ignored.
     */
    public void processIntent(BroadcastReceiver receiver, Intent intent, int from) {
        if (intent == null || !(Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())
                || Telephony.Sms.Intents.SMS_DELIVER_ACTION.equals(intent.getAction()))) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0 || messages[0] == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        SmsInfo info = new SmsInfo(messages[0].getOriginatingAddress(), body.toString(),
                messages[0].getTimestampMillis());
        // A number an SMS monitor waits on (the operator's reply to a bill or data query) goes to
        // the monitor's actions (NumberFilterRegistry) instead of the spam check.
        if (info.number != null && NumberFilterRegistry.isBlocked(info.number)) {
            for (Object action : NumberFilterRegistry.getActionsForNumber(info.number)) {
                Intent monitor = new Intent((String) action);
                monitor.putExtra("extra_number", info.number);
                monitor.putExtra("extra_body", info.body);
                BroadcastHelper.sendInternalBroadcast(context, monitor);
            }
            return;
        }
        Intent dispatch = new Intent(ACTION_PROCESS_SMS);
        dispatch.setClass(context, InterceptSmsReceiver.class);
        dispatch.putExtra(AntiSpamExtras.SMS_INFO, info);
        context.sendOrderedBroadcast(dispatch, null, new InterceptSmsReceiver(), null,
                Activity.RESULT_OK, null, null);
    }

    /**
     * Whether the SMS is spam while SMS interception is on. A blocked SMS is stored in the
     * anti-spam store ("spamsms") and the anti-spam lists are told to reload.
     */
    public boolean shouldIntercept(SmsInfo smsInfo) {
        AntiSpamSettings settings = AntiSpamSettings.getInstance(context);
        if (!settings.isEnabled() || !settings.isSmsInterceptEnabled()) {
            return false;
        }
        SmsInfo verdict = LabelManager.getInstance().openResolver(context)
                .queryInfo(smsInfo.number, smsInfo.body);
        smsInfo.type = verdict.type;
        smsInfo.label = verdict.label;
        smsInfo.source = verdict.source;
        if (smsInfo.type != 1) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("number", DeviceUtil.normalizePhoneNumber(smsInfo.number));
        values.put("body", smsInfo.body);
        values.put("date", smsInfo.date);
        values.put("read", 0);
        context.getContentResolver().insert(
                Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "spamsms"), values);
        BroadcastHelper.sendInternalBroadcast(context, new Intent(ACTION_ANTISPAM_EVENT));
        CallInterceptCallback callback = LabelManager.getInstance().openResolver(context).getCallback();
        if (callback != null) {
            callback.notifyCall(new CallInfo(smsInfo.number, smsInfo, true, -1, -1));
        }
        return true;
    }

    /**
     * A message that is not blocked goes to the SMS inbox when this app is the default SMS app,
     * since no other app stores it then.
     */
    public void handleSms(SmsInfo smsInfo, boolean blocked) {
        if (blocked || !DeviceCheck.isSmsDefault(context)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, smsInfo.number);
        values.put(Telephony.Sms.BODY, smsInfo.body);
        values.put(Telephony.Sms.DATE, smsInfo.date);
        values.put(Telephony.Sms.READ, 0);
        context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
    }
}
