package com.daldato.optimizer.module.external;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.daldato.optimizer.settings.ShakeClearSettingActivity;
import com.daldato.optimizer.web.WebBrowserActivity;

import ellanix.ActivityHook;
import ellanix.ActivityLauncher;
import ellanix.AppInfoManager;
import ellanix.BroadcastHelper;
import ellanix.CallStateListener;
import ellanix.CallStateMonitor;
import ellanix.FloatWindowSettings;
import ellanix.ItemListener;
import ellanix.Logger4;
import ellanix.MonitorEventListener;
import ellanix.PackageManagerProvider;
import ellanix.ScreenStateListener;
import ellanix.ScreenStateMonitor;
import ellanix.SettingsHelper;
import ellanix.UiHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Polls the foreground activity and broadcasts enter and exit events for two layers: home alone,
 * and home or this app.
 */
public class HomeMonitorService extends Service implements ActivityHook, ScreenStateListener,
        CallStateListener {
    private static final String TAG = "HomeMonitorService";

    private static final int MSG_PREPARE_HOME_PACKAGES = 100;
    private static final int MSG_REFRESH_CHECK = 101;

    // states of the foreground activity
    private static final int AD_TYPE_HOME = 0;
    /**
     * handleMessage treats IGNORED like OTHER, so the listed activities count as leaving both
     * layers.
     */
    private static final int AD_TYPE_IGNORED = 1;
    private static final int AD_TYPE_OTHER = 2;
    private static final int AD_TYPE_OWN = 3;

    /**
     * Static and changed by onScreenStateChanged: 30 seconds while the screen is on, one hour
     * while it is off.
     */
    private static int refreshIntervalMs = 30 * 1000; // 30 seconds
    private static final String[] ignoredActivityNames = new String[]{
            ShakeClearActivity.class.getName(),
            ShakeClearSettingActivity.class.getName(),
            SetSensitivityActivity.class.getName(),
            WebBrowserActivity.class.getName(),
            NewYearBonusActivity.class.getName(),
    };

    private Handler handler;
    private PowerManager powerManager;
    private TelephonyManager telephonyManager;
    private KeyguardManager keyguardManager;
    private ArrayList homePackages = new ArrayList();
    private boolean homeEntered = false;
    private boolean homeOwnEntered = false;
    private boolean networkConnected;
    /**
     * Starts false, so the first check broadcasts the current state even without a change. Nothing
     * here resets it, so later broadcasts come only on transitions.
     */
    private boolean stateDirty = false;
    private boolean screenOn;

    private static boolean shakeClearEnabled = false;
    private static boolean autoCleanEnabled = false;

    private ItemListener screenListener = new MonitorEventListener(this);

    public static Handler getHandler(HomeMonitorService service) {
        return service.handler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_CHECK:
                Logger4.debug(TAG, " HomeMonitorService MSG_REFRESH_CHECK interver : " + refreshIntervalMs);
                // check state
                handler.removeMessages(MSG_REFRESH_CHECK);

                if (canMonitor()) {
                    int type = getCurrentState();
                    if (type == AD_TYPE_HOME || type == AD_TYPE_OWN) {
                        if (type == AD_TYPE_HOME) {
                            // entered or stayed at home

                            // check
                            if (!homeEntered || !stateDirty) {
                                broadcastHomeState(true);
                                homeEntered = true;
                                stateDirty = true;
                            }
                        }

                        if (type == AD_TYPE_HOME || type == AD_TYPE_OWN) {
                            // entered or stayed at home/own
                            if (!homeOwnEntered || !stateDirty) {
                                broadcastHomeOwnState(true);
                                homeOwnEntered = true;
                                stateDirty = true;
                            }

                            // This app counts for the home-and-own layer but not for home, so
                            // moving here from home sends only EXIT_HOME.
                            if (type == AD_TYPE_OWN) {
                                // exit from home
                                if (homeEntered) {
                                    broadcastHomeState(false);
                                    homeEntered = false;
                                }
                            }
                        }

                    }
                    // exit from all layers, eg. another app is in the foreground.
                        else if (homeEntered || homeOwnEntered || !stateDirty) {
                            broadcastHomeState(false);
                            broadcastHomeOwnState(false);

                            // clear flags
                            homeEntered = false;
                            homeOwnEntered = false;
                            stateDirty = true;
                        }
                } else {
                    // exit from all layers, eg. screen turns off.
                    if (homeEntered || homeOwnEntered || !stateDirty) {
                        broadcastHomeState(false);
                        broadcastHomeOwnState(false);

                        // clear flags
                        homeEntered = false;
                        homeOwnEntered = false;
                        stateDirty = true;
                    }
                }

                // Re-posts even when monitoring is off; only onDestroy removes the loop.
                handler.sendEmptyMessageDelayed(MSG_REFRESH_CHECK, refreshIntervalMs);
                break;
            case MSG_PREPARE_HOME_PACKAGES:
                refreshHomePackages();
                break;
        }
    }

    private void broadcastHomeState(boolean entered) {
        BroadcastHelper.sendInternalBroadcast(this, new Intent(entered ? "com.daldato.optimizer.action.ENTER_HOME"
                : "com.daldato.optimizer.action.EXIT_HOME"));
    }

    private void broadcastHomeOwnState(boolean entered) {
        BroadcastHelper.sendInternalBroadcast(this, new Intent(entered ? "com.daldato.optimizer.action.ENTER_HOME_AND_OWN"
                : "com.daldato.optimizer.action.EXIT_HOME_AND_OWN"));
    }

    /**
     * A null package gives OTHER. Listed activities of this app return IGNORED early.
     */
    private int getCurrentState() {
        Pair<String, String> activity = ActivityLauncher.getTopActivity(this);
        String packageName = activity.first, activityClass = activity.second;
        int type = AD_TYPE_OTHER;

        if (packageName == null) {
            type = AD_TYPE_OTHER;
        } else if (packageName.equals(getPackageName())) {
            if (activityClass != null) {
                for (String ignoredName : ignoredActivityNames) {
                    if (activityClass.equals(ignoredName)) {
                        return AD_TYPE_IGNORED;
                    }
                }
            }

            type = AD_TYPE_OWN;
        } else {
            String identifier = packageName;
            // Below API 21 entries have the form "package/class", matching refreshHomePackages. A
            // null class yields "package/null", which matches no home entry.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                identifier += '/' + activityClass;
            }
            if (homePackages.contains(identifier)) {
                // launched/restored Home
                type = AD_TYPE_HOME;
            }
        }

        return type;
    }

    /**
     * networkConnected starts false, so nothing is monitored until onStateChanged reports status
     * 0.
     */
    private boolean canMonitor() {
        return screenOn && networkConnected
                && !keyguardManager.inKeyguardRestrictedInputMode();
    }

    @Override
    public void onCreate() {
        Logger4.info(TAG, "service started");

        super.onCreate();

        handler = new UiHandler(this);

        AppInfoManager.getInstance(this).addListener(screenListener);

        // find out launcher(s)
        refreshHomePackages();

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        ScreenStateMonitor.getInstance(this).addCallback(this);
        CallStateMonitor.getInstance(this).addCallback(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Settings are re-read on every start command, and each start also triggers an immediate
        // check.
        shakeClearEnabled = SettingsHelper.isShakeClearEnabled(this);
        autoCleanEnabled = SettingsHelper.isAutoCleanEnabled(this);

        // start monitoring home&home own
        handler.sendEmptyMessage(MSG_REFRESH_CHECK);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppInfoManager.getInstance(this).removeListener(screenListener);

        handler.removeMessages(MSG_REFRESH_CHECK);
        handler.removeMessages(MSG_PREPARE_HOME_PACKAGES);

        ScreenStateMonitor.getInstance(this).removeCallback(this);
        CallStateMonitor.getInstance(this).removeCallback(this);
    }

    // ******************** helper functions ********************
    private void refreshHomePackages() {
        // The list is cleared and refilled while holding its own lock.
        synchronized (homePackages) {
            homePackages.clear();

            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);

            PackageManager pm = PackageManagerProvider.getPackageManager(this);
            if (pm != null) {
                List<ResolveInfo> homeResolves = pm.queryIntentActivities(homeIntent, 0);

                if (homeResolves != null) {
                    for (ResolveInfo homeResolve : homeResolves) {
                        // The entry format depends on the API level and must match the identifier
                        // built in getCurrentState.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            homePackages.add(homeResolve.activityInfo.packageName);
                        } else {
                            homePackages.add(homeResolve.activityInfo.packageName + '/'
                                    + homeResolve.activityInfo.name);
                        }
                    }
                }
            }
        }
    }

    public static void updateService(Context context) {
        // check OnekeyClean and Shakeclear settings
        Intent hmsIntent = new Intent(context, HomeMonitorService.class);
        // && binds tighter than ||, so the float window counts only when it is both enabled and
        // active.
        if (SettingsHelper.isShakeClearEnabled(context)
                || SettingsHelper.isOneKeyCleanEnabled(context)
                || FloatWindowSettings.getInstance(context).isFloatingShown()
                && FloatWindowSettings.getInstance(context).isOnlyOnHome()) {
            context.startService(hmsIntent);
        } else {
            context.stopService(hmsIntent);
        }
    }

    @Override
    public void onScreenStateChanged(boolean screenOn) {
        this.screenOn = screenOn;

        // Screen on restores 30 seconds and checks at once. Screen off only lengthens the
        // interval; the check already queued still runs at its old delay.
        if (this.screenOn) {
            refreshIntervalMs = 30 * 1000;
            handler.removeMessages(MSG_REFRESH_CHECK);
            handler.sendEmptyMessage(MSG_REFRESH_CHECK);
        } else {
            refreshIntervalMs = 60 * 60 * 1000;
        }
    }

    @Override
    public void onStateChanged(int status, String carrier, int signalLevel) {
        // Only status 0 counts as connected.
        networkConnected = status == 0;
    }

    @Override
    public void onUserPresent() {
    }
}
