package com.baidu.security.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.security.plugin.alarm.AlarmUtil;
import com.baidu.security.plugin.service.ACSService;

public class AutoUpdateReceiver extends BroadcastReceiver {
    public static final String UPDATE_LOCAL_LIBRARY = "com.baidu.acs.UPDATE_LOCAL_LIBRARY";
    public static final String UPDATE_APP_PLUGIN = "com.baidu.acs.UPDATE_APP_PLUGIN";

	@Override
	public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("local_config", Context.MODE_MULTI_PROCESS);

        String act = intent.getAction();
        String targetPackage = intent.getPackage();
        String packageName = context.getPackageName();

        if (act.equals(UPDATE_LOCAL_LIBRARY)) {
            if (packageName.equals(targetPackage)) {
                // 只有正确的包名，才进行下载更新信息
                Intent i = new Intent(context, ACSService.class);
                context.startService(i.setAction("update_local_scan_library"));
                // 设置下次闹钟
                AlarmUtil.setUpgradeAlarm(context, false,
                        prefs.getInt("update_frequency", 3));
            }
        } else if (act.equals(UPDATE_APP_PLUGIN)) {
            if (packageName.equals(targetPackage)) {
                // 只有正确的包名，才进行下载更新信息
                Intent i = new Intent(context, ACSService.class);
                context.startService(i.setAction("update_app_plugin"));
                // 设置下次闹钟
                AlarmUtil.setUpgradeAvScanPluginAlarm(context, false,
                        prefs.getInt("update_avscan_plugin_frequency", 3));
            }
        }
	}

}
