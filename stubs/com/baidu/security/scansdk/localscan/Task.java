// Stand-in for the scan-engine package's local scan task: checks each file against the virus library.
package com.baidu.security.scansdk.localscan;

import android.content.Context;

import com.baidu.security.plugin.ITask;
import com.baidu.security.plugin.ScanTaskListener;
import com.baidu.security.plugin.constant.LocalScanEngineConstant;
import com.baidu.security.plugin.model.FileScanResult;
import com.baidu.security.scansdk.core.VirusLibrary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Scans its files in order on the engine's thread: onBegin, one onProgress per file, then onEnd,
 * or onCancel once cancelled.
 */
public class Task implements ITask, Runnable {
    private final Context context;
    private final List paths;
    private final ScanTaskListener listener;
    private Map library;
    private int next;
    private volatile boolean cancelled;

    Task(Context context, int scanType, List paths, ScanTaskListener listener) {
        this.context = context;
        this.paths = new ArrayList(paths);
        this.listener = listener;
    }

    public void run() {
        library = VirusLibrary.entries(context);
        listener.onBegin();
        while (next < paths.size() && !cancelled) {
            scanNext();
        }
        if (cancelled) {
            listener.onCancel();
        } else {
            listener.onEnd();
        }
    }

    public void scanNext() {
        String path = (String) paths.get(next++);
        String md5 = VirusLibrary.md5(path);
        FileScanResult result = VirusLibrary.verdict(path, md5, md5 == null ? null : (String[]) library.get(md5));
        if (md5 == null) {
            result.resultCode = LocalScanEngineConstant.FileScanResultCode.FILE_SCAN_RESULT_CODE_PATH_WRONG;
        }
        listener.onProgress(next, paths.size(), result);
    }

    public void checkContinue() {
    }

    public void checkPause() {
    }

    public void cancel() {
        cancelled = true;
    }
}
