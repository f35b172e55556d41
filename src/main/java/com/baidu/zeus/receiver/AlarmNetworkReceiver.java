package com.baidu.zeus.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.zeus.service.ExcuteService;
import com.baidu.zeus.utils.ZeusUtils;

/**
 * Registered while results wait for upload. When the network comes back it sends the waiting
 * results at once and sets an hourly alarm that sends them again until none is left (the
 * downloader cancels the alarm then).
 */
public class AlarmNetworkReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        if (!ZeusUtils.isNetworkAvailable(context)) {
            return;
        }
        Intent check = new Intent();
        check.setClass(context, ExcuteService.class);
        check.setAction(ExcuteService.ACTION_CHECK_UNFINISHED);
        Intent wake = ZeusUtils.buildServiceIntent(context, ExcuteService.class, "handleWork", check);
        PendingIntent wakeup = PendingIntent.getService(context, 0, wake, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR,
                AlarmManager.INTERVAL_HOUR, wakeup);
        ZeusUtils.startService(context, ExcuteService.class, new Intent(ExcuteService.ACTION_CHECK_UNFINISHED));
    }
}
