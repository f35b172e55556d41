package com.daldato.optimizer.module.netflowmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopBillBuyActivity;

import ellanix.AppContextHolder;
import ellanix.BroadcastHelper;

/**
 * Hands incoming SMS to NetFlowShopBillBuyActivity.onSmsReceived, which keeps the operator's
 * reply to a data plan bought by SMS.
 */
public class NetflowOverlayReceiver extends BroadcastReceiver {
    private static NetflowOverlayReceiver sReceiver;

    /**
     * Starts listening for the operator's reply, once per process.
     */
    public static synchronized void triggerUpdate() {
        if (sReceiver == null) {
            sReceiver = new NetflowOverlayReceiver();
            BroadcastHelper.registerPublicReceiver(AppContextHolder.getContext(), sReceiver,
                    new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetFlowShopBillBuyActivity.onSmsReceived(context, intent);
    }
}
