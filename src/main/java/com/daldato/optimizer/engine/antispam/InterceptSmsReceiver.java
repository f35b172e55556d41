/*
 * Decides whether a received SMS should be intercepted and, on a later pass of the same ordered
 * broadcast, hands it on for normal handling when it was not. The SmsInfo parcelable is read from
 * the intent first. When there is no result data yet, the anti-spam manager's verdict is stored in
 * the broadcast's result extras. A pass that finds result data already set reads that verdict back
 * instead of computing it again.
 */
package com.daldato.optimizer.engine.antispam;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import ellanix.AntiSpamManager;
import ellanix.SmsInfo;
import ellanix.AntiSpamExtras;
import ellanix.LogConfig;
import ellanix.Logger4;
import ellanix.IntentUtils;

/**
 * <BR>
 * 功能简述:短信广播Receiver
 * <BR>
 * 功能详细描述:接收短信广播，识别，拦截短信
 */
public class InterceptSmsReceiver extends BroadcastReceiver {
    private static final boolean DEBUG = LogConfig.DEBUG;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DEBUG) {
            Log.d("InterceptSmsReceiver", "InterceptSmsReceiver onReceive ======== ");
        }
        // Every intent with a non-empty action has its SmsInfo read, but only the process-SMS
        // action acts on it; a missing SmsInfo ends the call before the action is even checked.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            SmsInfo smsInfo = (SmsInfo) IntentUtils.getParcelableExtra(intent, AntiSpamExtras.SMS_INFO);
            if (smsInfo == null) {
                return;
            }
            if ("com.daldato.optimizer.engine.action.ANTISPAM_PROCESS_SMS".equals(intent.getAction())) {
                if (DEBUG) {
                    Logger4.debug(
                            "InterceptSmsReceiver",
                            "InterceptSmsReceiver onReceive action: action_dispatch_sms smsInfo: " + smsInfo);
                }
                // Null result data marks the first pass: the verdict is computed once and travels
                // down the ordered broadcast as the boolean under INTERCEPTED_KEY.
                if (getResultData() == null) {
                    boolean shouldIntecpt = AntiSpamManager.getInstance(context).shouldIntercept(smsInfo);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(AntiSpamExtras.INTERCEPTED_KEY, shouldIntecpt);
                    setResult(Activity.RESULT_OK, AntiSpamExtras.RESULT_DATA, bundle);
                } else {
                    // Passing false returns null instead of creating an empty bundle, so with no
                    // extras nothing is handled; a missing key reads as not blocked, and only a
                    // not-blocked message goes to handleSms.
                    Bundle bundle = getResultExtras(false);
                    if (bundle != null) {
                        boolean blocked = bundle.getBoolean(AntiSpamExtras.INTERCEPTED_KEY, false);
                        if (!blocked) {
                            AntiSpamManager.getInstance(context).handleSms(smsInfo, false);
                        }

                        if (DEBUG) {
                            Log.i("InterceptSmsReceiver", "InterceptSmsReceiver onReceive Bundle: " + blocked);
                        }
                    }
                }
            }
        }
    }
}
