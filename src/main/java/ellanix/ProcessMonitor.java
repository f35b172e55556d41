/*
 * A singleton that checks running processes on its own HandlerThread. It kills the main app
 * process when no tokens are active, that process's importance is above 300, and the webbrowser
 * process is not at 300 or below. A check that finds a target sends message 1 five seconds later.
 * handleMessage checks again before killing and then schedules the next run in five minutes.
 * Callers hold the kill off by registering tokens with setProcessActive.
 */
package ellanix;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashSet;
import java.util.List;

public class ProcessMonitor implements Handler.Callback {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile ProcessMonitor instance;
    private static HashSet activeTokens = new HashSet();
    Runnable monitorTask = new MonitorTask(this);
    private Context context;
    private ActivityManager activityManager;
    Handler handler;

    public static ProcessMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (ProcessMonitor.class) {
                if (instance == null) {
                    instance = new ProcessMonitor(context);
                }
            }
        }
        return instance;
    }

    private ProcessMonitor(Context context) {
        this.context = context.getApplicationContext();
        this.activityManager = PackageManagerProvider.getActivityManager(this.context);
        HandlerThread handlerThread = new HandlerThread("MultiProcessMonitor");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper(), this);
    }

    public void scheduleCheck() {
        // Drops any pending delayed run first, so the check does not run twice.
        this.handler.removeCallbacks(this.monitorTask);
        this.handler.postAtFrontOfQueue(this.monitorTask);
    }

    boolean checkAndKill() {
        ProcessState state = findTargetProcess();
        boolean shouldKill = state.shouldKill;
        if (shouldKill) {
            // The pid travels in arg1 of message 1, but handleMessage recomputes the target
            // instead of reading it.
            this.handler.sendMessageDelayed(this.handler.obtainMessage(1, state.pid, -1), 5000);
        }
        return shouldKill;
    }

    // The main process may be killed only when it is in the background and the browser process is not visible.
    private ProcessState findTargetProcess() {
        ProcessState processState = new ProcessState(this);
        processState.pid = -1;
        processState.shouldKill = false;
        if (!hasActiveTokens() && this.activityManager != null) {
            List processes = PackageManagerProvider.getRunningAppProcesses(this.activityManager);
            if (processes != null) {
                int mainPid = -1;
                int mainImportance = 0;
                boolean browserActive = false;
                for (ActivityManager.RunningAppProcessInfo process : (List<ActivityManager.RunningAppProcessInfo>) processes) {
                    if (process.processName.equals("com.baidu.mobilesecurity.intl:webbrowser") && process.importance <= 300) {
                        browserActive = true;
                    }
                    if (process.processName.equals("com.baidu.mobilesecurity.intl")) {
                        mainImportance = process.importance;
                        mainPid = process.pid;
                        // The loop stops early only when the browser was already seen by the time
                        // the main process is found; otherwise it keeps scanning for the browser.
                        if (browserActive) {
                            break;
                        }
                    }
                }
                // Example: main at 400 and browser at 400 kills mainPid; main at 100, or browser
                // at 200, kills nothing. If the main process is absent, mainImportance stays 0 and
                // nothing is killed.
                if (mainImportance > 300 && !browserActive) {
                    processState.shouldKill = true;
                    processState.pid = mainPid;
                }
            }
        }
        return processState;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ProcessState processState = findTargetProcess();
                if (processState.shouldKill) {
                    android.os.Process.killProcess(processState.pid);
                }
                // The next check is scheduled whether or not the kill happened.
                this.handler.postDelayed(this.monitorTask, 300000);
                break;
        }
        return true;
    }

    public static void setProcessActive(String token, boolean active) {
        synchronized (activeTokens) {
            if (active) {
                activeTokens.add(token);
            } else {
                activeTokens.remove(token);
            }
        }
    }

    private static boolean hasActiveTokens() {
        boolean hasTokens;
        synchronized (activeTokens) {
            hasTokens = activeTokens.size() > 0;
        }
        return hasTokens;
    }
}
