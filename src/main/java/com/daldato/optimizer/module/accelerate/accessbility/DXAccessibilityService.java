package com.daldato.optimizer.module.accelerate.accessbility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import ellanix.AccDeviceFilter;
import ellanix.AccessibilityEventNotifier;
import ellanix.AccessibilityMonitor;
import ellanix.AccessibilityServiceListener;
import ellanix.BroadcastHelper;
import ellanix.DeviceChecker;
import ellanix.PackageManagerProvider;
import ellanix.ServiceCommandReceiver;
import ellanix.StatsReporter;
import ellanix.SystemComponents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DXAccessibilityService extends AccessibilityService {

    private boolean mRun = false;
    private AccessibilityMonitor mSuperAccController;
    private ServiceCommandReceiver mStateReceiver;
    private ArrayList mWindowIds = new ArrayList();
    private AccessibilityServiceListener mListener = new AccessibilityEventNotifier(this);
    private static boolean sServiceConnT = false;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Sent for every event that has a source and a package name, before and regardless of
        // mRun, the support check and the window filter.
        broadcastTopApp(event);
        if (mRun && isSupported()) {
            if (!shouldHandleEvent(event)) {
                return;
            }
            // Once the named process is gone, mRun is cleared, so later events skip the monitor.
            // The stop is therefore reported only once for each time mRun was true.
            if (!isProcessRunning(getApplicationContext(), getPackageName())) {
                mRun = false;
                reportUiStop(getApplicationContext());
            } else {
                mSuperAccController.onEvent(event);
            }
        }
    }

    @TargetApi(14)
    private void broadcastTopApp(AccessibilityEvent event) {
        if (event != null && event.getSource() != null) {
            if (!TextUtils.isEmpty(event.getPackageName())) {
                Intent showIntent = new Intent("action.top.app.change");
                showIntent.putExtra("curr_app_pkg", event.getPackageName().toString());
                showIntent.putExtra("curr_app_cls",
                        event.getClassName() == null ? null : event.getClassName().toString());
                BroadcastHelper.sendInternalBroadcast(this, showIntent);
            }
        }
    }

    private void reportUiStop(Context context) {
        StatsReporter.getInstance(context).reportEvent("superacc",
                "pa_ui_stop",
                Integer.valueOf(1));
    }

    /**
     * Only window state changes are handled, and each window id only once,
     * unless it is the single window seen so far.
     */
    @TargetApi(14)
    private boolean shouldHandleEvent(AccessibilityEvent event) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return false;
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            return false;
        }
        if (event.getSource() == null) {
            return false;
        }
        // Repeats of an id pass only while it is the sole recorded id. Example: ids [5]; event 5
        // passes; event 7 is added and passes; event 5 again is rejected because the list now
        // holds 2 ids. The list only ever grows here.
        if (mWindowIds.size() == 1
                && ((Integer)mWindowIds.get(0)).intValue() == event.getWindowId()) {
            return true;
        } else if (mWindowIds.contains(event.getWindowId()))
            return false;
        else {
            // getWindowId() is autoboxed, so the list holds Integer values, which the cast above
            // relies on.
            mWindowIds.add(event.getWindowId());
            return true;
        }
    }

    @Override
    public void onCreate() {
        if (!isSupported()) {
            stopSelf();
        } else {
            // The static flag is reset so a new instance reads as not connected until
            // onServiceConnected runs.
            sServiceConnT = false;
            mSuperAccController = new AccessibilityMonitor(this);
            mStateReceiver = new ServiceCommandReceiver(this);
            // A registration failure is swallowed, and the service then runs without a command
            // receiver.
            try {
                registerStateReceiver();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @TargetApi(16)
    protected void onServiceConnected() {
        if (isSupported()) {
            // Below API 22, events are narrowed to the settings and uninstall packages by
            // rewriting the service info. From API 22 on, the declared configuration is kept.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                AccessibilityServiceInfo asi = getServiceInfo();
                asi.packageNames = new String[] {
                        SystemComponents.getSettingsPackage(this),
                        SystemComponents.getUninstallPackage(this)
                };
                setServiceInfo(asi);
            }
            // The flag is set before the broadcast, so receivers of the connect action already see
            // it true.
            sServiceConnT = true;
            Intent intent = new Intent("action.acc.accessibility.service.connect");
            BroadcastHelper.sendInternalBroadcast(this, intent);
        }
    }

    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.acc.start_accessibility");
        filter.addAction("action.acc.stop_accessibility");
        filter.addAction("action.acc.accessibility.service.stop");
        BroadcastHelper.registerInternalReceiver(getApplicationContext(), mStateReceiver, filter);
    }

    @Override
    public void onInterrupt() {
        sServiceConnT = false;
        try {
            // mStateReceiver is null when onCreate found the device unsupported. That exception,
            // like any other here, is swallowed.
            getApplicationContext().unregisterReceiver(mStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean dispatch(int fromWhere, AccessibilityServiceListener listener) {
        // Returns false without starting anything when onCreate did not create the monitor.
        mRun = mSuperAccController == null ? false : mSuperAccController.startRouter(fromWhere,
                listener);
        return mRun;
    }

    public void stopAccelerator() {
        mRun = false;
        if (mSuperAccController != null)
            mSuperAccController.stopRouter();
    }

    public static boolean openAccessibilitySettings(Activity activity) {
        boolean isStartSuc = false;
        if (isSupported()) {
            Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
            // The instanceof test only rejects null.
            if (activity instanceof Activity) {
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // OpenAccessibilityActivity.onActivityResult matches this request code 101, so
                    // the two must change together.
                    activity.startActivityForResult(intent, 101);
                    isStartSuc = true;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return isStartSuc;
    }

    public static void startServiceIfEnabled(Context context) {
        // Returns silently, so the caller cannot tell that nothing was started.
        if (DeviceChecker.isRestrictedDevice() || !isSupported()) {
            return;
        }
        Intent intent = new Intent(context, DXAccessibilityService.class);
        context.startService(intent);
    }

    /**
     * @return -1 if unsupported, 2 if the guard process is not running,
     *         1 if the service is enabled, 0 otherwise
     */
    public static int getAccessibilityState(Context context) {
        if (!isSupported())
            return -1;
        String pkgName = context.getPackageName();
        // The process is checked before the enabled state, so a missing process yields 2 even when
        // the service is enabled.
        if (!isProcessRunning(context, pkgName + ":dxopt")) {
            return 2;
        } else if (isServiceEnabled(context, pkgName)) {
            return 1;
        } else {
            return 0;
        }
    }

    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager activityManager = PackageManagerProvider.getActivityManager(context);
        if (activityManager == null)
            return false;
        List processes = PackageManagerProvider.getRunningAppProcesses(activityManager);
        try {
            // A null process list throws here, which is caught, and the method returns false.
            for (Iterator it = processes.iterator(); it.hasNext();) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) it.next();
                if (info.processName.equals(processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @TargetApi(14)
    private static boolean isServiceEnabled(Context context, String packageName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return false;
        AccessibilityManager accessibilityManager = (AccessibilityManager)context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Only services enabled with generic feedback are listed, so the service counts only if it
        // declares that type.
        List accessibilityServices = accessibilityManager
                .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
        for (Iterator iterator = accessibilityServices.iterator(); iterator.hasNext();) {
            AccessibilityServiceInfo info = (AccessibilityServiceInfo)iterator.next();
            try {
                // Entries without resolve or service info are skipped through the caught
                // NullPointerException.
                if (packageName.equals(info.getResolveInfo().serviceInfo.packageName))
                    return true;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @TargetApi(16)
    public static boolean isSupported() {
        // The API 16 floor also covers the API 14 checks elsewhere, so those checks always pass on
        // paths guarded by this method.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && AccDeviceFilter.isSupportedDevice();
    }

    @Override
    public void onDestroy() {
        if (mStateReceiver != null) {
            try {
                getApplicationContext().unregisterReceiver(mStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start intent is ignored, and the system does not restart the service after killing
        // it.
        return Service.START_NOT_STICKY;
    }
}
