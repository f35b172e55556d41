/*
 * Routes call broadcasts to the per-subscription call state listeners kept by
 * PhoneCallStateManager. An outgoing-call broadcast normalizes and remembers the dialed number in
 * a process-wide static. It then hands a CallInfo for that number to the callback of the listener
 * for subscription -1. Every other action is treated as an incoming-call state change and is
 * forwarded with the current TelephonyManager call state.
 */
package com.daldato.optimizer.engine.antispam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.daldato.optimizer.engine.antispam.impl.PhoneCallStateListener;

import ellanix.CallInterceptCallback;
import ellanix.PhoneCallStateManager;
import ellanix.CallInfo;
import ellanix.PhoneUtils;
import ellanix.IntentUtils;

/**
 * <BR>
 * 功能简述:电话广播Receiver
 * <BR>
 * 功能详细描述:接收电话广播，识别，拦截电话
 */
public class PhoneCallStateReceiver extends BroadcastReceiver {

    /**
     * Shared by all receiver instances in the process; it stays empty until the first outgoing
     * call and each later outgoing call overwrites it.
     */
    private static String sLastPhoneNumber = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TextUtils.isEmpty(intent.getAction())) {
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                handleOutgoingCall(context, intent);
            } else {
                handleIncomingCall(context, intent);
            }
        }
    }

    private void handleIncomingCall(Context context, Intent intent) {
        if (!PhoneUtils.isTelephonyAvailable()) {
            return;
        }
        try {
            PhoneCallStateListener callStateChangedListener;
            String phoneName = IntentUtils.getStringExtra(intent, TelephonyManager.EXTRA_INCOMING_NUMBER);
            // Falls back to -1 when the broadcast carries no subscription extra, which is the same
            // value handleOutgoingCall always uses for its listener lookup.
            int subscription = IntentUtils.getIntExtra(intent, "subscription", -1);
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(
                    Context.TELEPHONY_SERVICE);
            callStateChangedListener = PhoneCallStateManager.getInstance(context).getListener(subscription);
            // The state passed here is read from TelephonyManager at this moment, not taken from
            // the intent; any exception on this path is swallowed, so a failure only drops this
            // one update.
            callStateChangedListener.onCallStateChanged(tm.getCallState(), phoneName, subscription);
        } catch (NullPointerException e) {
            // ignore
        } catch (Exception e) {
            // ignore
        }
    }

    private void handleOutgoingCall(Context context, Intent intent) {
        // Stored before the listener lookup, so getLastPhoneNumber reflects this call even when no
        // listener or callback is registered.
        sLastPhoneNumber = PhoneUtils.normalizeNumber(IntentUtils
                .getStringExtra(intent, Intent.EXTRA_PHONE_NUMBER));
        PhoneCallStateListener callStateListener = PhoneCallStateManager.getInstance(context).getListener(-1);
        if (null != callStateListener) {
            CallInterceptCallback callback = callStateListener.getCallback();
            if (null != callback) {
                CallInfo callInfo = new CallInfo(sLastPhoneNumber, null, false, -1, -1);
                callback.notifyCall(callInfo);
            }
        }
    }

    public static String getLastPhoneNumber() {
        return sLastPhoneNumber;
    }
}
