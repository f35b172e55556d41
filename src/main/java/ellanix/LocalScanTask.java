/*
 * Runs one virus scan from start to finish. runScan, on the caller's thread, holds a wake lock,
 * prepares the engines, resolves the targets into a path-to-name map, starts a cloud or local
 * engine scan and then blocks on a latch. Engine and progress callbacks become numbered messages
 * for handleMessage on the scan manager's looper, which moves the stage from 1 to 4, stores
 * results and reports to the listener. When the scan ends or is cancelled, the engine is released,
 * and its release callback (message 7) reports completion, opens the latch and queues an upload of
 * the results.
 */
package ellanix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.security.plugin.ICloudScanCallback;
import com.baidu.security.plugin.ITask;
import com.baidu.security.plugin.ScanEngineReleaseListener;
import com.baidu.security.plugin.ScanTaskListener;
import com.baidu.security.plugin.constant.LocalScanEngineConstant;
import com.baidu.security.plugin.manager.CloudScanEnginePluginMgr;
import com.baidu.security.plugin.manager.LocalScanEnginePluginMgr;
import com.baidu.security.plugin.model.FileScanResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

class LocalScanTask
    implements ICloudScanCallback, ScanEngineReleaseListener, ScanTaskListener, ScanProgressSource, Comparable
{

    /**
     * Shared counter that gives each constructed task the next id, starting at 0.
     */
    private static int nextTaskId = 0;

    private int taskId;

    Context context;

    private int scanType;

    private ScanManager scanManager;

    private VirusScanListener listener;

    private ITask task;

    /**
     * Set to 1, 2, 3 and 4 by messages 0, 1, 3 and 5 or 6; finishIfDone only tests for 4.
     */
    private int stage;

    private ScanUiState uiState;

    private ScanHandler handler;

    /**
     * Maps each target path to its display name, as given by ScanTargetResolver; values may be
     * null.
     */
    private Map appNames;

    /**
     * All target paths in map order; the progress handling in message 8 indexes into this list.
     */
    private List paths;

    /**
     * Paths not yet resolved. Batch results that pass the checks are removed, and whatever remains
     * is handed to the local engine.
     */
    private List pendingPaths;

    private volatile boolean cancelled;

    private volatile boolean finished;

    LocalScanEnginePluginMgr localEngine;

    @SuppressLint("Wakelock")
    private PowerManager.WakeLock wakeLock;

    private CloudScanEnginePluginMgr cloudMgr;

    /**
     * Non-null display names, saved as new usage items only when the scan ends normally.
     */
    private List names;

    /**
     * Every result collected by this task; ScanEndUploadTask uploads them after the engine is
     * released.
     */
    List scanResults;

    private List inputPaths;

    private ScanProgress progress;

    /**
     * Created by runScan before any message is posted. Message 7 counts it
     * down.
     */
    private CountDownLatch latch;

    /**
     * Orders tasks by scan type.
     */
    @Override
    public int compareTo(Object another)
    {
        return compareByType((LocalScanTask)another);
    }

    /**
     * Only stores state and creates the wake lock; nothing starts until runScan is called.
     */
    public LocalScanTask(Context context, int scanType, VirusScanListener listener, List paths)
    {
        this.cancelled = false;
        this.finished = false;
        this.context = context.getApplicationContext();
        this.scanManager = ScanManager.getInstance(this.context);
        this.scanType = scanType;
        this.listener = listener;
        this.inputPaths = paths;
        this.taskId = nextTaskId++;
        PowerManager pm = (PowerManager)this.context.getSystemService(Context.POWER_SERVICE);
        // A screen-dim lock keeps the screen on, dimmed, during the scan; ON_AFTER_RELEASE resets
        // the user-activity timer when the lock is released.
        this.wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK, "WL");
    }

    /**
     * Blocks until message 7 counts the latch down, so it must not run on the looper thread that
     * delivers that message. Every Throwable is swallowed, and the wake lock is released in
     * finally.
     */
    @SuppressLint("Wakelock")
    public void runScan() {
        try {
            // A task cancelled before it starts does nothing and never takes the wake lock.
            if (cancelled) {
                return;
            }
            if ((wakeLock != null) && (!(wakeLock.isHeld()))) {
                Logger4.info("AntivirusManager", "======================mWakeLock acquire=============");
                wakeLock.acquire();
            }

            VirusLibUpdater.updateVirusLibNow(context, false);
            initLocalEngine();
            scanResults = new ArrayList();

            latch = new CountDownLatch(1);
            // Messages are handled on the scan manager's looper, not on this thread.
            handler = new ScanHandler(this, scanManager.getLooper());
            uiState = new ScanUiState(scanType);

            progress = new ScanProgress(this);
            progress.start();

            handler.sendEmptyMessage(0); // stage scan start

            // The target lists are built here, after message 0 is posted but before any message
            // that reads them is sent.
            appNames = ScanTargetResolver.resolve(context, inputPaths, scanType);
            paths = new ArrayList(appNames.keySet());
            pendingPaths = new ArrayList(appNames.keySet());
            names = new ArrayList(appNames.values());
            // Drops every null name, not just the first.
            names.removeAll(Collections.singleton(null));

            if (ScanTargetResolver.isCloudScan(context, scanType)) {
                handler.sendEmptyMessage(9);
                cloudMgr = new CloudScanEnginePluginMgr(context, this);
                cloudMgr.setConnectTimeOut(20000);
                cloudMgr.setReadTimeOut(20000);
                cloudMgr.setSegmentScanNum(50);

                // Cloud mode 3 is used for scan type 32, mode 1 for type 8 and mode 2 for every
                // other type.
                if(scanType == 32){
                    cloudMgr.scan(paths, false, 3);
                }else if(scanType == 8){
                    cloudMgr.scan(paths, false, 1);
                }else{
                    cloudMgr.scan(paths, false, 2);
                }
            }else{
                handler.sendEmptyMessage(9);
                // With nothing to scan, or when scanTask returns 3, the end message is posted at
                // once instead of waiting for engine callbacks.
                if ((pendingPaths != null) && (!(pendingPaths.isEmpty()))) {
                    task = localEngine.buildTask(1, pendingPaths, this);
                    int result = localEngine.scanTask(task);
                    Logger4.info("AntivirusManager", "antivirusManager scanTask, result : " + result);
                    if(result == 3){
                        notifyScanEnd();
                    }
                } else {
                    notifyScanEnd();
                }
            }

            // Block until the engine reports its release
            if (!finished) {
                try {
                    // If message 7 has already run, finished is true and the wait is skipped.
                    latch.await();
                } catch (InterruptedException e) {
                }
            }
        } catch (Throwable t) {

        } finally {
            releaseWakeLock();
        }
    }

    @SuppressLint("Wakelock")
    private void releaseWakeLock() {
        if ((this.wakeLock != null) && (this.wakeLock.isHeld())) {
            Logger4.info("AntivirusManager", "======================mWakeLock release=============");
            this.wakeLock.release();
            // Clearing the field after release means a later call does nothing.
            this.wakeLock = null;
        }
    }


    private void initLocalEngine()
    {
        // Fetches and initialises the shared engine when none is held or its state is 2; the
        // result of initialize is not acted on.
        if ((this.localEngine == null) || (this.localEngine.getState() == 2)) {
            this.localEngine = LocalScanEnginePluginMgr.getInstance(context);
            int result = localEngine.initialize();
            if(result == 0){

            }
        }
    }

    private synchronized boolean releaseEngine(boolean wait, ScanEngineReleaseListener listener)
    {
        // Returns false without releasing when there is no engine or its state is 2. The listener
        // passed in is this task, whose onRelease posts message 7.
        if ((localEngine == null) || (localEngine.getState() == 2)) return false;
        return localEngine.release(wait, listener);
    }

    /**
     * Cancelling is idempotent through the cancelled flag. While a local task is running, the
     * engine's cancel callback posts message 6; otherwise message 6 is posted directly. If no
     * handler exists yet, only the flag is set.
     */
    protected void cancelScan() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        if(cloudMgr != null){
            cloudMgr.cancelScan();
        }
        if (task != null) {
            task.cancel();
        } else if (handler != null) {
            handler.sendEmptyMessage(6);
        }
    }

    protected int getTaskId() {
        return taskId;
    }

    protected int getScanType() {
        return scanType;
    }

    @Override
    public void onRelease() {
        // Called after releaseEngine; message 7 finishes the task.
        this.handler.sendEmptyMessage(7);
    }

    @Override
    public void onBegin()
    {
        this.handler.sendEmptyMessage(3);
    }

    @Override
    public void onCancel()
    {
        this.handler.sendEmptyMessage(6);
    }

    @Override
    public void onContinue()
    {
    }

    @Override
    public void onEnd()
    {
        this.handler.sendEmptyMessage(5);
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onProgress(int currPos, int total, FileScanResult result) {
        // Each per-file result becomes message 4, with its position and total in arg1 and arg2.
        Message message = this.handler.obtainMessage();
        message.what = 4;
        message.arg1 = currPos;
        message.arg2 = total;
        message.obj = result;
        this.handler.sendMessage(message);

    }

    @Override
    public int onFinish(int total, List list, int time) {
        // Batch results go to message 2; arg1 carries total, which case 2 passes to onFinish and
        // also compares with 3.
        Message message = this.handler.obtainMessage();
        message.what = 2;
        message.obj = list;
        message.arg1 = total;
        message.arg2 = time;
        handler.sendMessage(message);

        return 0;
    }

    @Override
    public int onProgress(int current, int total){

        // Ignored; the listener's progress comes from message 8 instead.
        return 0;
    }

    @Override
    public int onStart(int total){
        // Posts message 1 with total in arg1, which moves the stage to 2.
        handler.sendMessage(handler.obtainMessage(1, total, -1));
        return 0;
    }

    
    public int compareByType(LocalScanTask another)
    {
        // Sorts ascending by scanType: returns 1 when this type is larger, -1 when it is smaller,
        // and 0 when the types are equal or another is null.
        int result = 0;
        if (another != null) {
            if (scanType > another.scanType) {
                result = 1;
            } else if (scanType < another.scanType)
                result = -1;
        }
        return result;
    }

    /**
     * Each case runs on the looper thread one message at a time, so the cases never overlap.
     */
    void handleMessage(Message message){
        switch (message.what) {
        case 0:
            stage = 1;
            uiState.setStage(stage, progress.getValue());
            if (listener != null) {
                try {
                    listener.onStageChanged(1);
                    listener.onStart();
                } catch (RemoteException e) {
                }
            }
            break;
        case 1:
            stage = 2;
            uiState.setStage(stage, progress.getValue());
            uiState.setInitialPaths(context, paths);
            if (listener != null) {
                try {
                    listener.onStageChanged(2);
                    listener.onBegin();
                } catch (RemoteException e) {
                }
            }
            break;
        case 2:
            // Stores the batch and either ends the scan or hands the unresolved paths to the local
            // engine before the listener hears onFinish.
            handleScanResults((List)message.obj);
            if (listener != null) {
                try {
                    listener.onFinish(message.arg1);
                } catch (RemoteException e) {
                }
            }
            ScanReporter.getInstance(context).flush();
            // Completion statistics are recorded only when arg1 is 3.
            if (message.arg1 == 3) {
                ScanStatistics.recordComplete(context, appNames.size(), pendingPaths.size());
            }
            break;
        case 3:
            stage = 3;
            uiState.setStage(stage, progress.getValue());
            uiState.setPendingPaths(pendingPaths);
            // Shows the first pending path as current, which requires at least one pending path.
            uiState.setCurrentPath((String)pendingPaths.get(0));
            if (listener != null) {
                try {
                    listener.onStageChanged(3);
                    listener.onPending(pendingPaths.size());
                } catch (RemoteException e) {
                }
            }
            ScanReporter.getInstance(context).flush();
            break;
        case 4:
            FileScanResult scanResult = (FileScanResult)message.obj;
            scanResults.add(scanResult);
            uiState.addScannedPath(scanResult.path);
            // Shows the path after the one just scanned, clamped to the last. Example: with 3
            // pending paths, a result at index 2 gives 3, clamped to 2; a path not in the list
            // gives indexOf -1, so index 0.
            int currentIndex = pendingPaths.indexOf(scanResult.path) + 1;
            if (currentIndex >= pendingPaths.size()) {
                currentIndex = pendingPaths.size() - 1;
            }
            uiState.setCurrentPath((String)pendingPaths.get(currentIndex));
            PackageEntry packageEntry = new PackageEntry(context, scanResult, (String)appNames.get(scanResult.path));
            scanManager.addScanItem(packageEntry);
            break;
        case 5:
        // Message 5 is a normal end and 6 a cancel; both set stage 4 and save the items, but only
        // 5 records new names.
        case 6:
            stage = 4;
            uiState.setStage(stage, progress.getValue());
            if (listener != null) {
                try {
                    listener.onStageChanged(4);
                } catch (RemoteException e) {
                }
            }
            if (scanType == 64) {
                scanManager.refreshInstalledPackages();
            }
            if (message.what == 5) {
                new UsageStats(context).saveNewItems(names);
            }
            scanManager.saveScanItems();
            // Releases the engine only if progress has also reached 100; otherwise message 8 does
            // it when progress gets there.
            finishIfDone();
            break;
        case 7:
            // Guarded by finished, so a repeated release callback is reported only once.
            if (!finished) {
                finished = true;
                if (listener != null) {
                    try {
                        if (cancelled) {
                            listener.onCancel();
                        } else {
                            // Scan types 2 and 8 skip the statistics call.
                            if ((scanType != 2) && (scanType != 8)) {
                                ScanStatistics.recordCancel(context, scanType, appNames.size());
                            }
                            listener.onComplete();
                        }
                    } catch (RemoteException e) {
                    }
                }
                progress.stop();
                scanManager.quitLooper();

                if (latch != null) {
                    // Unblocks runScan, which then releases the wake lock.
                    latch.countDown();
                }

                // The results are uploaded on a background thread after the listener has been
                // told.
                TaskExecutor.getInstance().executeBkg(new ScanEndUploadTask(this));
            }
            break;
        case 8:
            // After a cancel, progress updates are dropped, and the release comes through the
            // cancel path.
            if (!cancelled) {
                int curNumber = message.arg1;
                try {
                    float percent = 100.0F;
                    if ((listener != null) && (listener.getState() != 1)) {
                        // Progress points per item, as an integer; item names are reported only
                        // while the listener's state is not 1. Example: 20 targets give 5, so
                        // progress 15 names item 15/5-1 = 2. With more than 100 targets the value
                        // is 0 and no item names are reported.
                        int number = (int)(percent / (appNames.size() != 0 ? appNames.size() : 1));
                        if ((number != 0) && (curNumber % number == 0)) {
                            int index = curNumber / number - 1;
                            if (index < paths.size()) {
                                String customName = (String)appNames.get(paths.get(index));
                                // Falls back to the path when the item has no display name.
                                String title = TextUtils.isEmpty(customName) ? (String)paths.get(index) : customName;
                                listener.onItemScanned(title, curNumber);
                            }
                        }
                    }
                    if (listener != null)
                        listener.onProgress(curNumber);
                } catch (RemoteException e) {
                }
                // Whichever comes last, stage 4 or progress 100, triggers the release.
                finishIfDone();
            }
            break;
        case 9:
            if (listener != null) {
                try {
                    listener.onTotal(appNames.size());
                } catch (RemoteException e) {
                }
            }
            break;
        default:
            break;
        }
    }

    private void finishIfDone() {
        // Reads as cancelled, or stage 4 with progress at 100. It may run more than once; the
        // finished flag in message 7 keeps the end report single.
        if ((cancelled) || (stage == 4) && (progress.getValue() == 100)) {
            releaseEngine(true, this);
            System.gc();
        }
    }

    /**
     * Keeps results whose risk grade is not UNKNOWN and whose file still exists, and removes their
     * paths from pendingPaths. Example: 10 targets with 7 kept results leave 3 paths for a local
     * engine task. With no paths left, or after a cancel, message 5 ends the scan.
     */
    private void handleScanResults(List results) {
        if (results != null) {
            Iterator iterator = results.iterator();

            while (iterator.hasNext()) {
                FileScanResult fileScanResult = (FileScanResult)iterator.next();
                if (LocalScanEngineConstant.RiskGrade.UNKNOWN.equals(fileScanResult.riskGrade)) {
                    continue;
                }
                if ((fileScanResult.path != null) && (new File(fileScanResult.path).exists())) {
                    scanResults.add(fileScanResult);
                    PackageEntry packageEntry = new PackageEntry(context, fileScanResult, true, (String)appNames.get(fileScanResult.path));
                    scanManager.addScanItem(packageEntry);
                    pendingPaths.remove(fileScanResult.path);
                }
            }
        }

        if ((pendingPaths.isEmpty()) || (cancelled)) {
            handler.sendEmptyMessage(5);
        } else {
            task = localEngine.buildTask(1, pendingPaths, this);
            // A scanTask result of 3 ends the scan at once, as it does in runScan.
            if(localEngine.scanTask(task) == 3){
                notifyScanEnd();
            }
        }
    }

    @Override
    public int getCount()
    {
        // Valid only after runScan has created uiState.
        return uiState.getCount();
    }

    @Override
    public double getPercent()
    {
        return uiState.getPercent();
    }

    @Override
    public void onProgressUpdate(int value) {
        // Posts the progress value as message 8, so it is handled on the looper.
        Message msg = handler.obtainMessage();
        msg.what = 8;
        msg.arg1 = value;
        handler.sendMessage(msg);
    }

    private void notifyScanEnd() {
        handler.sendEmptyMessage(5);
    }

}
