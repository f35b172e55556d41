// Stand-in for the scan-engine package's local engine: runs scan tasks against the virus library.
package com.baidu.security.scansdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.security.plugin.ILocalScanEngine;
import com.baidu.security.plugin.ITask;
import com.baidu.security.plugin.ScanEngineReleaseListener;
import com.baidu.security.plugin.alarm.AlarmUtil;
import com.baidu.security.plugin.constant.LocalScanEngineConstant;
import com.baidu.security.plugin.model.FileScanResult;
import com.baidu.security.scansdk.localscan.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * initialize() makes the engine idle and arms the library and engine update alarms when none is
 * set; release() stops it until the next initialize(). Each task runs on its own thread. Results
 * are uploaded to POST /avscan/replay as a JSON array.
 */
class LocalScanEngine implements ILocalScanEngine {
    private final Context context;
    private volatile int state = STATE_NOT_WORKING;
    private final List tasks = new ArrayList();
    private List lastResults = new ArrayList();

    private LocalScanEngine(Context context) {
        this.context = context;
    }

    public synchronized int initialize() {
        if (state != STATE_NOT_WORKING) {
            return LocalScanEngineConstant.InitializeResultCode.FAIL_ALREADY_INIT;
        }
        SharedPreferences sp = context.getSharedPreferences("local_config", Context.MODE_PRIVATE);
        if (sp.getLong("next_update_time", 0) <= 0) {
            AlarmUtil.setUpgradeAlarm(context, false, sp.getInt("update_frequency", 3));
        }
        if (sp.getLong("next_update_app_plugin_time", 0) <= 0) {
            AlarmUtil.setUpgradeAvScanPluginAlarm(context, false, sp.getInt("update_avscan_plugin_frequency", 3));
        }
        state = STATE_IDLE;
        return LocalScanEngineConstant.InitializeResultCode.SUCCESS;
    }

    public int initialize(Context context, String userId, int loglevel, int phoneType) {
        return initialize();
    }

    public void uploadAllResultForReplay(Context context, List files) {
        if (files != null && !files.isEmpty()) {
            lastResults = new ArrayList(files);
        }
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < lastResults.size(); i++) {
                FileScanResult r = (FileScanResult) lastResults.get(i);
                array.put(new JSONObject().put("path", r.path).put("md5", r.md5)
                        .put("grade", r.riskGrade.name()).put("threat", r.threatName));
            }
            VirusLibrary.request("/avscan/replay", array.toString(), 20000, 20000);
        } catch (Exception e) {
            // kept for the next upload
        }
    }

    public int getState() {
        return state;
    }

    public synchronized int cancelTask(ITask task) {
        if (state == STATE_NOT_WORKING) {
            return LocalScanEngineConstant.CancelTaskResultCode.ENGINE_NOT_WORKING;
        }
        if (!tasks.remove(task)) {
            return LocalScanEngineConstant.CancelTaskResultCode.NOT_EXISTS;
        }
        task.cancel();
        return LocalScanEngineConstant.CancelTaskResultCode.REMOVE_SUCCESS;
    }

    public synchronized boolean cancelAllTask() {
        for (int i = 0; i < tasks.size(); i++) {
            ((ITask) tasks.get(i)).cancel();
        }
        tasks.clear();
        return true;
    }

    public boolean release(boolean forceRelease, ScanEngineReleaseListener listener) {
        cancelAllTask();
        state = STATE_NOT_WORKING;
        if (listener != null) {
            listener.onRelease();
        }
        return true;
    }

    public String[] dfcGetOperations(String clsPath) {
        return new String[0];
    }

    public void setPreScanFilter(int mode) {
    }

    /** The threat names the library knows. */
    public String[] getDescription(int type) {
        Map entries = VirusLibrary.entries(context);
        List names = new ArrayList();
        for (Object entry : entries.values()) {
            names.add(((String[]) entry)[0]);
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    public synchronized int scanTask(ITask task) {
        if (task == null) {
            return LocalScanEngineConstant.ScanTaskResultCode.TASK_IS_NULL;
        }
        if (state == STATE_NOT_WORKING) {
            return LocalScanEngineConstant.ScanTaskResultCode.ENGINE_NOT_WORKING;
        }
        if (tasks.contains(task)) {
            return LocalScanEngineConstant.ScanTaskResultCode.ALREADY_EXISTS;
        }
        tasks.add(task);
        state = STATE_SCANNING;
        final ITask running = task;
        new Thread(new Runnable() {
            public void run() {
                ((Task) running).run();
                finished(running);
            }
        }, "LocalScanEngine").start();
        return LocalScanEngineConstant.ScanTaskResultCode.ADD_SUCCESS;
    }

    private synchronized void finished(ITask task) {
        tasks.remove(task);
        if (tasks.isEmpty() && state == STATE_SCANNING) {
            state = STATE_IDLE;
        }
    }

    public boolean uploadLocalScanResult(Context context) {
        uploadAllResultForReplay(context, null);
        return true;
    }
}
