/*
 * Schedules and cancels two one-shot broadcast alarms, one for the local library update and one
 * for the scan plugin update. Each alarm's due time and hour interval are kept in the shared
 * "local_config" preferences. A set call either re-arms from the stored due time or computes a new
 * time and stores it. A cancel call zeroes both stored values and then removes the pending alarm.
 * Both alarm kinds use request code 0, so they stay apart only through their different actions.
 */
package com.baidu.security.plugin.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class AlarmUtil {

    /**
     * Durations are in milliseconds and typed long, so multiplying an int hour count by HOUR is
     * done in long arithmetic and cannot overflow int.
     */
    public static final long HOUR = 60*60*1000;

    public static final long DAY = 24*HOUR;

    public static final long WEEK = 7*DAY;

    public static void setUpgradeAlarm(Context context, boolean isSaved, int savedUpdateFrequency) {
        // MODE_PRIVATE is 0, so this sum equals the MODE_MULTI_PROCESS | MODE_PRIVATE used
        // elsewhere.
        SharedPreferences sp = context.getSharedPreferences("local_config", Context.MODE_MULTI_PROCESS + Context.MODE_PRIVATE);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent=new Intent("com.baidu.acs.UPDATE_LOCAL_LIBRARY");
        intent.setPackage(context.getPackageName());
        // The action, package and request code are the same on every call, so this PendingIntent
        // matches earlier ones: set replaces a previous alarm and cancelUpgradeAlarm can find it.
        PendingIntent pIntent=PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long nextUpdateTime = 0;
        if(isSaved){
            nextUpdateTime = sp.getLong("next_update_time", 0);
            // Zero or below means the alarm was never set or was cancelled, so nothing is armed; a
            // stored time already in the past makes the RTC alarm fire at once.
            if(nextUpdateTime <=0){
                return;
            }
        }else {
            long now = System.currentTimeMillis();
            // Example: savedUpdateFrequency 24 gives now + 86,400,000 ms, one day ahead, while 0
            // gives now and the alarm fires immediately.
            nextUpdateTime = now+savedUpdateFrequency*HOUR;
            sp.edit().putLong("next_update_time", nextUpdateTime).commit();
            sp.edit().putInt("update_frequency", savedUpdateFrequency).commit();
        }
        // RTC uses wall-clock time and does not wake the device; the alarm fires once, so a
        // repeating cycle needs another set call.
        mgr.set(AlarmManager.RTC, nextUpdateTime, pIntent);
    }

    public static void cancelUpgradeAlarm(Context context) {
        SharedPreferences sp = context.getSharedPreferences("local_config", Context.MODE_MULTI_PROCESS + Context.MODE_PRIVATE);
        // Zeroing next_update_time makes a later setUpgradeAlarm with isSaved true return without
        // scheduling anything.
        sp.edit().putLong("next_update_time",0).commit();
        sp.edit().putInt("update_frequency",0).commit();
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent=new Intent("com.baidu.acs.UPDATE_LOCAL_LIBRARY");
        intent.setPackage(context.getPackageName());
        PendingIntent pIntent=PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mgr.cancel(pIntent);
    }

    /**
    * 设置更新平台背后安全的插件的alarm
    * @param context
    * @param isSaved 是从sp中取出next_update_app_plugin_time还是根据savedUpdateFrequency重新计算
    * @param savedUpdateFrequency 	周期间隔更新小时数
    */
    public static void setUpgradeAvScanPluginAlarm(Context context, boolean isSaved, int savedUpdateFrequency) {
        SharedPreferences sp = context.getSharedPreferences("local_config", Context.MODE_MULTI_PROCESS + Context.MODE_PRIVATE);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent=new Intent("com.baidu.acs.UPDATE_APP_PLUGIN");
        intent.setPackage(context.getPackageName());
        PendingIntent pIntent=PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long nextUpdateTime = 0;
        if(isSaved){
            nextUpdateTime = sp.getLong("next_update_app_plugin_time", 0);
            if(nextUpdateTime <=0){
                return;
            }
        }else{
            long now = System.currentTimeMillis();
            nextUpdateTime = now+savedUpdateFrequency*HOUR;
            sp.edit().putLong("next_update_app_plugin_time", nextUpdateTime).commit();
            sp.edit().putInt("update_avscan_plugin_frequency", savedUpdateFrequency).commit();
        }
        mgr.set(AlarmManager.RTC, nextUpdateTime, pIntent);
    }

    /**
    * 取消更新平台背后安全的插件alarm
    * @param context
    */
    public static void cancelUpgradeAvScanPluginAlarm(Context context) {
        SharedPreferences sp = context.getSharedPreferences("local_config", Context.MODE_MULTI_PROCESS + Context.MODE_PRIVATE);
        sp.edit().putLong("next_update_app_plugin_time",0).commit();
        sp.edit().putInt("update_avscan_plugin_frequency",0).commit();
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent=new Intent("com.baidu.acs.UPDATE_APP_PLUGIN");
        intent.setPackage(context.getPackageName());
        PendingIntent pIntent=PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mgr.cancel(pIntent);
    }

}
