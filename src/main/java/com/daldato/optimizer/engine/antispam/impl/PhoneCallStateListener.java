package com.daldato.optimizer.engine.antispam.impl;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;

import ellanix.AntiSpamSettings;
import ellanix.BroadcastHelper;
import ellanix.CallInfo;
import ellanix.CallInterceptCallback;
import ellanix.LabelManager;
import ellanix.PhoneUtils;

/**
 * The call firewall of one SIM subscription. A call ringing from a black-listed number, while
 * anti-spam and the firewall are on, is ended and logged in the anti-spam store ("spamcall");
 * every other state change goes to the callback.
 */
public class PhoneCallStateListener {
    private final Context context;
    private final int subscription;
    /** Whether the current call rang here (incoming), and whether the engine ended it as spam. */
    private boolean rang;
    private boolean blocked;

    public PhoneCallStateListener(Context context, int subscription) {
        this.context = context;
        this.subscription = subscription;
    }

    /** The engine's call listener (LabelProvider.register). */
    public CallInterceptCallback getCallback() {
        return LabelManager.getInstance().getProvider(context).getCallback();
    }

    public void onCallStateChanged(int state, String number, int slot) {
        String normalized = PhoneUtils.normalizeNumber(number);
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            rang = true;
            if (shouldBlock(normalized)) {
                blocked = true;
                blockCall(normalized);
                if (blocked) {
                    return;
                }
            }
        }
        CallInfo info = new CallInfo(normalized, null, rang, slot, state);
        info.spamFiltered = blocked;
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            rang = false;
            blocked = false;
        }
        CallInterceptCallback callback = getCallback();
        if (callback != null) {
            callback.notifyCall(info);
        }
    }

    private boolean shouldBlock(String number) {
        AntiSpamSettings settings = AntiSpamSettings.getInstance(context);
        return number.length() > 0 && settings.isEnabled() && settings.isFirewallEnabled()
                && !LabelManager.getInstance().getBlacklistManager(context).isWhitelisted(number)
                && LabelManager.getInstance().getBlacklistManager(context).isBlacklisted(number);
    }

    private void blockCall(String number) {
        try {
            TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (telecom != null) {
                telecom.endCall();
            }
        } catch (SecurityException e) {
            // no permission to end calls: the call keeps ringing and is reported as not blocked
            blocked = false;
            return;
        }
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("date", System.currentTimeMillis());
        values.put("type", 1);
        values.put("read", 0);
        context.getContentResolver().insert(Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "spamcall"), values);
        BroadcastHelper.sendInternalBroadcast(context, new Intent("com.daldato.optimizer.action.ANTISPAM_EVENT"));
    }
}
