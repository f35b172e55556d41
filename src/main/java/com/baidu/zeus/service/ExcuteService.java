package com.baidu.zeus.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import com.baidu.zeus.PackageDownloader;
import com.baidu.zeus.ResultDatabase;
import com.baidu.zeus.utils.CommonConst;
import com.baidu.zeus.utils.ZeusUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;

/**
 * Background work of the package downloader. "check_unfinish_net_transction" uploads again the
 * results kept in ResultDatabase, on a worker thread, while the tag file "excutingtag.tf" marks
 * the run; "handleWork" carries such an intent in ZeusUtils.EXTRA_WORK (from the alarm).
 */
public class ExcuteService extends Service {
    public static final String ACTION_CHECK_UNFINISHED = "check_unfinish_net_transction";

    private static volatile boolean cancelRequested;

    /** Stops the running upload pass after its current record, so a download can take the network. */
    public static void cancelExecuting() {
        cancelRequested = true;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null && "handleWork".equals(intent.getAction())) {
            intent = intent.getParcelableExtra(ZeusUtils.EXTRA_WORK);
        }
        if (intent == null || !ACTION_CHECK_UNFINISHED.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread("zeus-upload") {
            public void run() {
                uploadUnfinished();
                stopSelf(startId);
            }
        }.start();
        return START_NOT_STICKY;
    }

    /** Sends each kept record once; returns how many were sent. */
    synchronized int uploadUnfinished() {
        cancelRequested = false;
        File tag = new File(CommonConst.getBaseFilePath(this) + "/.tmp/", "excutingtag.tf");
        try {
            tag.getParentFile().mkdirs();
            tag.createNewFile();
        } catch (IOException e) {
        }
        int sent = 0;
        Cursor c = ResultDatabase.getInstance(this).db.query("unfinish_trans",
                new String[] { "_id", "content" }, null, null, null, null, "_id");
        try {
            PackageDownloader downloader = new PackageDownloader(this);
            while (!cancelRequested && c.moveToNext()) {
                try {
                    downloader.uploadResult(new JSONArray(c.getString(1)), c.getInt(0), false);
                    sent++;
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            c.close();
            tag.delete();
        }
        return sent;
    }
}
