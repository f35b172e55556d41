/*
 * Drives a run that force-stops a list of apps one at a time, using each app's system details
 * screen and an accessibility service that is started and stopped through internal broadcasts.
 * start() claims the static running flag, stores the list as the queue and schedules
 * handleNextPackage on the UI executor, which opens the details screen for the queue head and arms
 * a timeout. handlePackage, called among others by the timeout runnable, removes the head, counts
 * it as killed or skipped and moves on. A watch thread, call-state changes or an empty queue end
 * the run through stop(), which notifies the listener, reports statistics and unregisters
 * everything.
 */
package ellanix;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.daldato.optimizer.module.accelerate.accessbility.DXAccessibilityService;
import com.daldato.optimizer.module.accelerate.util.AppSettingLaunchActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AccessibilityKillManager {
    /**
     * Application context, also read by the observer runnables to reach CallStateMonitor.
     */
    Context context;

    private PackageRestartReceiver packageRestartReceiver;
    private AccBridgeReceiver bridgeReceiver;
    private TopAppReceiver topAppReceiver;
    AccStateListener callStateListener;
    private long startTime;
    private Locale locale;
    /**
     * Packages still to process, with index 0 the current target; start() stores the caller's list
     * itself, so that list is emptied in place as packages are removed.
     */
    List pendingPackages;
    /**
     * Packages that may be in the foreground during a run without ending it: this app and the
     * system settings package.
     */
    private final HashSet allowedPackages;
    /**
     * Latest foreground package pushed by TopAppReceiver; it is empty until the first broadcast,
     * and isForegroundAllowed treats empty as allowed.
     */
    String topPackage;
    String topClass;
    /**
     * Queue head at the moment the timeout was armed; the timeout only acts if the head is still
     * this package.
     */
    String currentPackage;
    private AccessibilityWatchThread watchThread;
    /**
     * Created lazily on the main looper by scheduleTimeout and cleared by release, so each run
     * gets a fresh one.
     */
    Handler handler;
    private Runnable timeoutRunnable;
    private long monitorStartTime;
    private int notFoundCount;
    private int totalCount;
    /**
     * Incremented by KillTimeoutRunnable, hence package-private.
     */
    int timeoutCount;
    private int killedCount;
    private KillListener listener;

    /**
     * Static, so start() refuses a second run on any instance while one is active; stop() only
     * does its work while this is true.
     */
    static boolean running;

    public AccessibilityKillManager(Context context) {
        this.packageRestartReceiver = new PackageRestartReceiver(this);
        this.bridgeReceiver = new AccBridgeReceiver(this);
        this.topAppReceiver = new TopAppReceiver(this);
        this.pendingPackages = new ArrayList();
        this.allowedPackages = new HashSet();
        this.callStateListener = new AccStateListener(this);
        this.topPackage = "";
        this.topClass = "";
        this.watchThread = null;
        this.monitorStartTime = 0;
        this.currentPackage = "";
        this.handler = null;
        this.timeoutRunnable = new KillTimeoutRunnable(this);
        this.totalCount = 0;
        this.killedCount = 0;
        this.timeoutCount = 0;
        this.notFoundCount = 0;
        this.listener = null;
        this.context = context.getApplicationContext();
        initAllowedPackages();
    }

    private void initAllowedPackages() {
        this.allowedPackages.clear();
        this.allowedPackages.add(this.context.getPackageName());
        this.allowedPackages.add(SystemComponents.getSettingsPackage(this.context));
    }

    // True if the package is installed and has not been force-stopped
    public static boolean isInstalledUserApp(Context context, String packageName) {
        boolean isInstalled = false;
        try {
            PackageManager pm = PackageManagerProvider.getPackageManager(context);
            // A null package manager leaves the result false, as does an unknown package.
            if (pm != null) {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                // 0x200000 is ApplicationInfo.FLAG_STOPPED
                if (info.packageName.equals(packageName) && (info.flags & 2097152) == 0) {
                    isInstalled = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isInstalled;
    }

    void reportButtonNotFound(Context context, Intent intent) {
        String pkg = "";
        // Attributes the missing button to the queue head, or to an empty name when the queue is
        // already empty.
        if (this.pendingPackages.size() > 0) {
            pkg = (String) this.pendingPackages.get(0);
        }
        // This count goes into the notfind field of the end-of-run report.
        this.notFoundCount++;
        JSONObject json = new JSONObject();
        try {
            json.put("sdk", new StringBuilder(String.valueOf(Build.VERSION.SDK_INT)).toString());
            json.put("rom", new StringBuilder(String.valueOf(Build.DISPLAY)).toString());
            json.put("time", new StringBuilder(String.valueOf(this.startTime)).toString());
            if (this.locale != null) {
                json.put("language", this.locale.getLanguage() + "," + this.locale.getCountry());
            } else {
                json.put("language", "");
            }
            json.put("package", pkg);
            json.put("type", IntentExtrasReader.getStringExtra(intent, "type"));
        } catch (Exception e) {
        }
        // JSON errors are swallowed above, so the event is still sent with whatever fields were
        // put before the failure.
        StatsReporter.getInstance(context).reportJson("spa_kup", json);
    }

    void handlePackage(String pkg) {
        // If the settings app itself is reported, the run ends at once.
        if (SystemComponents.matchesSettingsPackage(this.context, pkg)) {
            stop();
        } else if (!this.pendingPackages.isEmpty() && ((String) this.pendingPackages.get(0)).equals(pkg)) {
            try {
                this.pendingPackages.remove(pkg);
                // Re-checked after removal: a package that is still installed and not stopped was
                // not killed and counts as skipped, otherwise it counts as killed.
                if (isInstalledUserApp(this.context, pkg)) {
                    if (this.listener != null) {
                        this.listener.onSkipped(pkg);
                        // Progress is processed versus total: with totalCount 5 and 3 left after
                        // removal, this reports 2 of 5.
                        this.listener.onProgress(this.totalCount - this.pendingPackages.size(), this.totalCount);
                    }
                    scheduleNext();
                } else {
                    this.killedCount++;
                    if (this.listener != null) {
                        this.listener.onKilled(pkg);
                        this.listener.onProgress(this.totalCount - this.pendingPackages.size(), this.totalCount);
                    }
                    // Without a listener, the run moves on here: an empty queue ends it, otherwise
                    // the next package is scheduled.
                    if (this.pendingPackages.isEmpty() && this.listener == null) {
                        stop();
                    } else if (this.listener == null) {
                        scheduleNext();
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(16)
    final void handleNextPackage() {
        // Below API 16 the run cannot proceed and is ended.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            stop();
        } else if (this.pendingPackages.size() == 0) {
            stop();
        } else {
            String pkgname = (String) this.pendingPackages.get(0);
            // Only packages that are installed and not already stopped get a details screen; the
            // others are dropped without any callback or count, and the next step is scheduled.
            if (isInstalledUserApp(this.context, pkgname)) {
                // If a run was stopped meanwhile, for example by the watch thread, no screen is
                // opened; stop() then returns at once because running is already false.
                if (running) {
                    // The timeout is armed before the activity starts and is keyed to this head
                    // package.
                    scheduleTimeout();
                    if (this.listener != null) {
                        this.listener.onAppStart(pkgname);
                    }
                    // Opens the app's details settings screen by way of AppSettingLaunchActivity,
                    // which receives the details intent as an extra.
                    this.context.startActivity(buildStartIntent(pkgname));
                    return;
                }
                stop();
                return;
            }
            this.pendingPackages.remove(0);
            scheduleNext();
        }
    }

    public void scheduleNext() {
        // Queues handleNextPackage on the UI executor instead of calling it directly, so the
        // caller returns before the next step runs.
        TaskExecutor.getInstance().executeUi(new ProcessNextRunnable(this));
    }

    // Whether the foreground app is still this app or the system settings
    final boolean isForegroundAllowed() {
        boolean allowed = true;
        // Before API 22 the foreground package is read directly; from 22 on, the value pushed by
        // TopAppReceiver is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            String foregroundPackage = ActivityLauncher.getTopPackage(this.context);
            if (TextUtils.isEmpty(foregroundPackage) || this.allowedPackages.contains(foregroundPackage)) {
                return true;
            }
            // Each time a disallowed app is seen on this path, an spa_kf event is reported before
            // false is returned.
            StatsReporter.getInstance(this.context).reportEvent("superacc", "spa_kf", Integer.valueOf(1));
            return false;
        } else if (TextUtils.isEmpty(this.topPackage)) {
            return true;
        } else {
            if (!this.allowedPackages.contains(this.topPackage)) {
                allowed = false;
            }
            return allowed;
        }
    }

    public static boolean isRunning() {
        return running;
    }

    public void stop() {
        boolean finished = false;
        try {
            if (running) {
                // Cleared first so that a second stop(), from another thread or from a nested
                // callback, finds running false and skips the teardown.
                running = false;
                launchResetActivity();
                sendStopAccessibility();
                if (this.listener != null) {
                    KillListener killListener = this.listener;
                    // finished is true only when the queue is empty.
                    if (this.pendingPackages.size() == 0) {
                        finished = true;
                    }
                    killListener.onFinish(finished);
                    // Dropped so that no further callbacks reach this listener after onFinish.
                    this.listener = null;
                }
                reportKillResult();
                updateFailCount(this.killedCount);
                // Comes last: it unregisters the receivers, ends the watch thread and cancels the
                // timeout.
                release();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void sendStopAccessibility() {
        Intent intent = new Intent();
        intent.setAction("action.acc.stop_accessibility");
        // Tells the accessibility service to stop through an app-internal broadcast, mirroring
        // sendStartAccessibility.
        BroadcastHelper.sendInternalBroadcast(this.context, intent);
    }

    private void launchResetActivity() {
        // FLAG_ACTIVITY_NEW_TASK is required because the context is the
        // application context, not an activity.
        this.context.startActivity(new Intent(this.context, AppSettingLaunchActivity.class).setAction("reset").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void reportKillResult() {
        JSONObject json = new JSONObject();
        try {
            json.put("sdk", new StringBuilder(String.valueOf(Build.VERSION.SDK_INT)).toString());
            json.put("rom", new StringBuilder(String.valueOf(Build.DISPLAY)).toString());
            if (this.locale != null) {
                json.put("language", this.locale.getLanguage() + "," + this.locale.getCountry());
            } else {
                json.put("language", "");
            }
            json.put("starttime", new StringBuilder(String.valueOf(this.startTime)).toString());
            // time is elapsed milliseconds since start(); a run that started at 1000 and ends at
            // 61000 gives 60000.
            json.put("time", new StringBuilder(String.valueOf(System.currentTimeMillis() - this.startTime)).toString());
            json.put("all", new StringBuilder(String.valueOf(this.totalCount)).toString());
            json.put("killed", new StringBuilder(String.valueOf(this.killedCount)).toString());
            json.put("timeout", new StringBuilder(String.valueOf(this.timeoutCount)).toString());
            json.put("notfind", new StringBuilder(String.valueOf(this.notFoundCount)).toString());
            // Stored as a boolean, unlike the string counters above; it is true only when the
            // queue emptied.
            json.put("isfinish", this.pendingPackages.size() == 0);
        } catch (Exception e) {
        }
        StatsReporter.getInstance(this.context).reportJson("spa_kt", json);
    }

    // After a finished run: 100 marks a successful kill, otherwise count failures up to 2, then -1
    private void updateFailCount(int killed) {
        int failedCount;
        // Nothing changes when the run ended with packages left.
        if (this.pendingPackages.size() <= 0) {
            failedCount = AccessibilitySettings.getFailCount(this.context);
            // Once 100 is stored, this method never changes it.
            if (failedCount != 100) {
                // Trace with no kills: 0 becomes 1, 1 becomes 2, 2 becomes -1, and a stored -1
                // becomes 0 on the next such run.
                if (killed <= 0) {
                    if (failedCount == 2) {
                        AccessibilitySettings.setFailCount(this.context, -1);
                    } else {
                        AccessibilitySettings.setFailCount(this.context, failedCount + 1);
                    }
                } else {
                    // Any kill stores 100.
                    AccessibilitySettings.setFailCount(this.context, 100);
                }
            }
        }
    }

    private void startMonitoring() {
        running = true;
        this.monitorStartTime = System.currentTimeMillis();
        registerReceivers();
    }

    final void startWatchThread() {
        // A new thread is made only when none exists or the old one has been deactivated, so
        // repeated bridge-start broadcasts do not stack watchers.
        if (this.watchThread == null || !this.watchThread.active) {
            this.watchThread = null;
            this.watchThread = new AccessibilityWatchThread(this);
            this.watchThread.start();
        }
    }

    private void sendStartAccessibility() {
        Intent intent = new Intent();
        intent.setAction("action.acc.start_accessibility");
        intent.putExtra("accessibilityType", 0);
        BroadcastHelper.sendInternalBroadcast(this.context, intent);
    }

    private boolean startKill(List packages) {
        if (!isAccessibilityAvailable()) {
            // start() already set running; clearing it here lets a later start() go ahead.
            running = false;
            return false;
        }
        // The caller's list becomes the queue; it is not copied.
        this.pendingPackages = packages;
        sendStartAccessibility();
        startMonitoring();
        StatsReporter.getInstance(this.context).reportEvent("superacc", "acc_bg", Integer.valueOf(1));
        // Starts the first step; later steps are scheduled by handleNextPackage and handlePackage.
        scheduleNext();
        return true;
    }

    @TargetApi(16)
    private boolean isAccessibilityAvailable() {
        boolean available = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        }
        // An active device admin makes accessibility count as unavailable.
        if (AdminReceiver.isAdminActive2(AppContextHolder.getContext())) {
            return false;
        }
        // States 0 and 2 count as unavailable; every other returned value counts as available.
        int state = DXAccessibilityService.getAccessibilityState(this.context);
        if (!(state == 0 || state == 2)) {
            available = true;
        }
        return available;
    }

    private void scheduleTimeout() {
        if (this.pendingPackages.size() > 0) {
            this.currentPackage = (String) this.pendingPackages.get(0);
        }
        // The handler is created lazily; otherwise the pending timeout is removed, so at most one
        // timeout is queued at a time.
        if (this.handler == null) {
            this.handler = new Handler(this.context.getMainLooper());
        } else {
            this.handler.removeCallbacks(this.timeoutRunnable);
        }
        this.handler.postDelayed(this.timeoutRunnable, (long) getTimeout());
    }

    private int getTimeout() {
        return Timeouts.LONG_DELAY_MS;
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_RESTARTED");
        // Restart broadcasts carry a package: URI, and an IntentFilter with no data scheme does
        // not match intents that have data.
        filter.addDataScheme("package");
        // Registered as a public receiver because package-restart broadcasts come from the system;
        // the other two actions are app-internal.
        BroadcastHelper.registerPublicReceiver(this.context, this.packageRestartReceiver, filter);
        filter = new IntentFilter();
        filter.addAction("action.acc.forcestop.buttonnofind");
        filter.addAction("action.acc.accessibility.bridge.start");
        BroadcastHelper.registerInternalReceiver(this.context, this.bridgeReceiver, filter);
        filter = new IntentFilter();
        filter.addAction("action.top.app.change");
        BroadcastHelper.registerInternalReceiver(this.context, this.topAppReceiver, filter);
        // The call-state listener is added through AppContextHolder.post rather than inline.
        AppContextHolder.post(new RegisterObserverRunnable(this));
    }

    @TargetApi(16)
    private Intent buildStartIntent(String pkg) {
        return new Intent(this.context, AppSettingLaunchActivity.class).setAction("action.acc.start_activity").putExtra("action.acc.start_activity_extra", buildDetailsIntent(pkg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static Intent buildDetailsIntent(String pkg) {
        // The package: URI selects which app's details screen opens.
        return new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", pkg, null)).addFlags(1074069504);
    }

    private void release() {
        StatsReporter.getInstance(this.context).reportEvent("superacc", "acc_end", Integer.valueOf(1));
        try {
            unregisterReceivers();
            if (this.watchThread != null) {
                // Clearing active lets the watch loop exit after its current sleep.
                this.watchThread.active = false;
                this.watchThread = null;
            }
            if (this.handler != null) {
                this.handler.removeCallbacks(this.timeoutRunnable);
                // Nulled so that the next run's scheduleTimeout builds a new handler.
                this.handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterReceivers() {
        if (this.packageRestartReceiver != null) {
            this.context.unregisterReceiver(this.packageRestartReceiver);
        }
        if (this.bridgeReceiver != null) {
            this.context.unregisterReceiver(this.bridgeReceiver);
        }
        if (this.topAppReceiver != null) {
            this.context.unregisterReceiver(this.topAppReceiver);
        }
        AppContextHolder.post(new UnregisterObserverRunnable(this));
    }

    public boolean start(List pkgs, KillListener listener) {
        // Refuses to start while any run is active.
        if (running) {
            return false;
        }
        // Claimed before any other work; startKill clears it if accessibility is unavailable.
        running = true;
        this.startTime = System.currentTimeMillis();
        // Recorded up front because the queue shrinks as packages are handled, and progress is
        // measured against this total.
        this.totalCount = pkgs.size();
        this.listener = listener;
        this.killedCount = 0;
        this.timeoutCount = 0;
        this.notFoundCount = 0;
        // The locale is captured once per run for the reports.
        this.locale = this.context.getResources().getConfiguration().locale;
        return startKill(pkgs);
    }

}
