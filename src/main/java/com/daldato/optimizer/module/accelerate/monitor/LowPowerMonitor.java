package com.daldato.optimizer.module.accelerate.monitor;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.accelerate.PhoneAccActivity;

import ellanix.ActivityHook;
import ellanix.AccessibilitySettings;
import ellanix.LowPowerCheckTask;
import ellanix.NotificationHelper3;
import ellanix.NotificationInfo;
import ellanix.NotificationWrapper;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;
import ellanix.ToastManager;
import ellanix.UiHandler;

import java.util.List;

public class LowPowerMonitor extends BroadcastReceiver implements ActivityHook {
    private Context mAppContext;
    private long mLastTime;
    private int batteryLevel;
    private List mPkgs;
    private UiHandler mHandler;
    private boolean mIsInit = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction()) && shouldMonitor(context)) {
            mLastTime = AccessibilitySettings.getLowPowerLastTime(context);
            // at most once a day
            if ((System.currentTimeMillis() - mLastTime) >= 24 * 3600 * 1000) {
                if (mAppContext == null)
                    mAppContext = context.getApplicationContext();
                AccessibilitySettings.saveLowPowerTime(mAppContext);
                startCheckLowPower(mAppContext);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // mIsInit is reset only when packages were found. An empty result leaves it true,
                // so this instance never starts another check.
                if (mPkgs != null && !mPkgs.isEmpty()) {
                    notifyLowPower(mAppContext, batteryLevel);
                    mIsInit = false;
                }
                break;
        }
    }

    private void startCheckLowPower(Context context) {
        if (mHandler == null) {
            mHandler = new UiHandler(this);
        }
        // Prevents a second background check while one is pending.
        if (!mIsInit) {
            mIsInit = true;
            TaskExecutor.getInstance().executeBkg(new LowPowerCheckTask(this, context));
        }
    }

    /** LowPowerCheckTask's result, from its thread: the level and packages, then message 0. */
    public static void onCheckDone(LowPowerMonitor monitor, int level, List pkgs) {
        monitor.batteryLevel = level;
        monitor.mPkgs = pkgs;
        monitor.mHandler.sendEmptyMessage(0);
    }

    public static boolean shouldMonitor(Context context) {
        return false;
    }

    public static void setMonitorEnabled(Context context, boolean enabled) {
        AccessibilitySettings.setLowPowerMonitorEnabled(context, enabled);
    }

    private void notifyLowPower(Context context, int level) {
        long showTtlTimesPre = AccessibilitySettings.getLowPowerNotifyCount(context);
        boolean isForce = AccessibilitySettings.isLowPowerNotifyForced(context);
        // At most 3 notices: counts 0, 1 and 2 show one, and 3 stops. The forced flag bypasses the
        // limit and still increments the count.
        if (showTtlTimesPre < 3 || isForce) {
            AccessibilitySettings.setLowPowerNotifyCount(context, showTtlTimesPre + 1);
            StatsReporter.getInstance(context).reportEvent("superacc",
                    "pa_lp_s",
                    Integer.valueOf(1));
            String content = context.getString(R.string.acc_low_power_content, Integer.valueOf(level));
            postNotification(context, 65,
                    content,
                    65,
                    context.getString(R.string.acc_low_power_title));
        }
    }

    private static final void postNotification(Context context, int msgId, String content, int icon, String summary) {
        Intent notificationIntent = new Intent(context, PhoneAccActivity.class);
        notificationIntent.putExtra("extra.from", 21);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationInfo info = NotificationHelper3.buildNotificationInfo(
                4,
                content,
                null,
                content,
                PendingIntent.getActivity(context,
                        msgId,
                        notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT),
                icon);
        info.visibility = 2;
        info.ongoing = true;
        info.silent = true;
        info.subText = summary;
        ToastManager.show(context, new NotificationWrapper(info));
    }
}
