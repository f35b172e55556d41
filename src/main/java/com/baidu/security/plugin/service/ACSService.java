package com.baidu.security.plugin.service;

import android.app.IntentService;
import android.content.Intent;

import com.baidu.security.plugin.manager.AvScanPluginMgr;
import com.baidu.security.plugin.manager.LocalScanLibUtilPluginMgr;

/**
 * Runs the scheduled engine updates that AutoUpdateReceiver starts, off the main thread: action
 * "update_local_scan_library" updates the virus library, "update_app_plugin" the engine package,
 * both only on Wi-Fi.
 */
public class ACSService extends IntentService {

    public ACSService() {
        super("ACSService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if ("update_local_scan_library".equals(action)) {
            LocalScanLibUtilPluginMgr.getInstance(this).checkUpdateLibrary(true);
        } else if ("update_app_plugin".equals(action)) {
            AvScanPluginMgr.getInstance(this).checkUpdateAvScanPlugin(true);
        }
    }
}
