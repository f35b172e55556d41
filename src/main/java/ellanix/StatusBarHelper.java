/*
 * Static helpers that fill NotificationState fields from system and app sources and build the
 * intents and pending intents the notification uses. Each fill method sets one group of fields:
 * flow monitoring, blocked call and SMS counts, icon, memory usage, or cleanup flags.
 * getStatusBarInfo returns stored pulled content per status-bar type and schedules a background
 * StatusBarInfoTask when the last pull is over an hour old.
 */
package ellanix;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.mobilesecurity.intl.R;

import java.util.HashMap;
import java.util.Set;

public class StatusBarHelper {

    static boolean debugEnabled = false;;

    private static final String TAG = "StatusBarHelper";

    private static long lastManualScanTime = -1;
    /**
     * Passed as the type to both traffic queries in fillScanState.
     */
    private static int statusBarType = 0x00;

    public static boolean isSupported(Context context) {
        // Below Jelly Bean the feature is reported unsupported without consulting FeatureManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        }

        return FeatureManager.getInstance(context).isEnabled();
    }

    /**
     * 101 drawables for levels 0 to 100, indexed directly by the index passed to
     * fillIconAndAction.
     */
    public static final int[] iconResIds = {
            R.drawable.status_bar_level_0, R.drawable.status_bar_level_1, R.drawable.status_bar_level_2, R.drawable.status_bar_level_3, R.drawable.status_bar_level_4, R.drawable.status_bar_level_5, R.drawable.status_bar_level_6,
            R.drawable.status_bar_level_7, R.drawable.status_bar_level_8, R.drawable.status_bar_level_9, R.drawable.status_bar_level_10, R.drawable.status_bar_level_11, R.drawable.status_bar_level_12, R.drawable.status_bar_level_13, R.drawable.status_bar_level_14, R.drawable.status_bar_level_15,
            R.drawable.status_bar_level_16, R.drawable.status_bar_level_17, R.drawable.status_bar_level_18, R.drawable.status_bar_level_19, R.drawable.status_bar_level_20, R.drawable.status_bar_level_21, R.drawable.status_bar_level_22, R.drawable.status_bar_level_23, R.drawable.status_bar_level_24,
            R.drawable.status_bar_level_25, R.drawable.status_bar_level_26, R.drawable.status_bar_level_27, R.drawable.status_bar_level_28, R.drawable.status_bar_level_29, R.drawable.status_bar_level_30, R.drawable.status_bar_level_31, R.drawable.status_bar_level_32, R.drawable.status_bar_level_33,
            R.drawable.status_bar_level_34, R.drawable.status_bar_level_35, R.drawable.status_bar_level_36, R.drawable.status_bar_level_37, R.drawable.status_bar_level_38, R.drawable.status_bar_level_39, R.drawable.status_bar_level_40, R.drawable.status_bar_level_41, R.drawable.status_bar_level_42,
            R.drawable.status_bar_level_43, R.drawable.status_bar_level_44, R.drawable.status_bar_level_45, R.drawable.status_bar_level_46, R.drawable.status_bar_level_47, R.drawable.status_bar_level_48, R.drawable.status_bar_level_49, R.drawable.status_bar_level_50, R.drawable.status_bar_level_51,
            R.drawable.status_bar_level_52, R.drawable.status_bar_level_53, R.drawable.status_bar_level_54, R.drawable.status_bar_level_55, R.drawable.status_bar_level_56, R.drawable.status_bar_level_57, R.drawable.status_bar_level_58, R.drawable.status_bar_level_59, R.drawable.status_bar_level_60,
            R.drawable.status_bar_level_61, R.drawable.status_bar_level_62, R.drawable.status_bar_level_63, R.drawable.status_bar_level_64, R.drawable.status_bar_level_65, R.drawable.status_bar_level_66, R.drawable.status_bar_level_67, R.drawable.status_bar_level_68, R.drawable.status_bar_level_69,
            R.drawable.status_bar_level_70, R.drawable.status_bar_level_71, R.drawable.status_bar_level_72, R.drawable.status_bar_level_73, R.drawable.status_bar_level_74, R.drawable.status_bar_level_75, R.drawable.status_bar_level_76, R.drawable.status_bar_level_77, R.drawable.status_bar_level_78,
            R.drawable.status_bar_level_79, R.drawable.status_bar_level_80, R.drawable.status_bar_level_81, R.drawable.status_bar_level_82, R.drawable.status_bar_level_83, R.drawable.status_bar_level_84, R.drawable.status_bar_level_85, R.drawable.status_bar_level_86, R.drawable.status_bar_level_87,
            R.drawable.status_bar_level_88, R.drawable.status_bar_level_89, R.drawable.status_bar_level_90, R.drawable.status_bar_level_91, R.drawable.status_bar_level_92, R.drawable.status_bar_level_93, R.drawable.status_bar_level_94, R.drawable.status_bar_level_95, R.drawable.status_bar_level_96,
            R.drawable.status_bar_level_97, R.drawable.status_bar_level_98, R.drawable.status_bar_level_99, R.drawable.status_bar_level_100
    };

    public static void fillScanState(Context context, NotificationState statusBarInfo) {
        // flowLeftValue is written only when a limit is set; otherwise it keeps whatever it held
        // before.
        if (NetflowHelper.isNetflowMonitorOn(context)) {
            statusBarInfo.flowMonitorOn = true;
            if (NetCorrectHelper.getNetCorrectValue(context, 0, statusBarType) > 0) {
                statusBarInfo.flowSetLimit = true;
                statusBarInfo.flowLeftValue = NetflowHelper.getRemainingTraffic(context,
                        statusBarType);
            } else {
                statusBarInfo.flowSetLimit = false;
            }
        } else {
            statusBarInfo.flowMonitorOn = false;
        }
    }

    public static void fillStorageInfo(Context context, NotificationState statusBarInfo) {
        statusBarInfo.calls = LabelManager.getInstance().getCallStore(context).getNewCallCount();
        statusBarInfo.smses = LabelManager.getInstance().getSmsStore(context).getNewSmsCount();
    }

    public static void fillIconAndAction(Context context, NotificationState statusBarInfo, int type,
            int index) {
        int icon = R.drawable.dx_v4_status_bar_icon;
        // A blocked call or SMS wins over the level icon, but only with block notifications
        // enabled. Types 2 and 3 then use iconResIds[index], which needs index 0 to 100, and other
        // types keep the default icon. iconIndex is stored in every case.
        if (statusBarInfo.calls > 0 && DeviceUtil.isBlockNotifyEnabled(context)) {
            icon = R.drawable.status_bar_blocked_icon;
        } else if (statusBarInfo.smses > 0 && DeviceUtil.isBlockNotifyEnabled(context)) {
            icon = R.drawable.status_bar_blocked_icon;
        } else if (type == 2 || type == 3) {
            icon = StatusBarHelper.iconResIds[index];
        }
        statusBarInfo.iconIndex = index;
        statusBarInfo.iconLevel = icon;
    }

    public static void fillHealthScore(NotificationState statusBarInfo) {
        statusBarInfo.memoryPercent = computeUsagePercent();
        // 80 percent or more counts as overloaded; 80 sets the flag, 79 does not.
        statusBarInfo.memoryOverLoad = statusBarInfo.memoryPercent >= 80;
    }

    /**
     * data[1] is the divisor and data[0] is subtracted from it; the percentage is truncated, so
     * {300, 1000} gives 0.7 and then 70.
     */
    private static int computeUsagePercent() {
        int[] data = MemoryInfo.getMemoryStats();
        float ratio = 1.0f * (data[1] - data[0]) / data[1];
        return (int) (ratio * 100);
    }

    public static void fillCleanState(Context context, NotificationState statusBarInfo) {
        // The threshold is 250 MiB, 262144000 bytes, which fits in an int.
        statusBarInfo.hasManyTrash = ConfirmDialogHelper.getTrashSize(context) > 1024 * 1024 * 250;

        long lastTime = ScanHistoryUtil.getLastManualScanTime(context);
        if (StatusBarHelper.debugEnabled) {
            Logger4.debug(TAG, "lastManualScanTime:" + DateFormatter2.format(lastTime));
        }
        // True only with a known scan time more than seven days old (604800000 ms) and without
        // much trash, so this flag and hasManyTrash are never both true.
        statusBarInfo.trashCleanLongTimeNoUse = (lastTime > 0
                && System.currentTimeMillis() - lastTime > 7 * 24 * 60 * 60 * 1000 && !statusBarInfo.hasManyTrash);
    }

    protected static PendingIntent getActivityPendingIntent(Context context, Class<?> classname, String action, HashMap<String, Integer> ints) {
        Intent intent = buildIntent(context, classname, action, ints);
        // Request code 0 with FLAG_UPDATE_CURRENT means intents differing only in extras share one
        // PendingIntent and each call replaces its extras; the content intent and the anti-spam
        // click both target AntiSpamActivity.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected static PendingIntent getIntentPendingIntent(Context context, Intent intent) {

        // 估计等其它通知栏改完后这里可以去掉。
        if (intent.getComponent() != null && StoragePaths.mainActivity != null
                && intent.getComponent().getClassName().equals(StoragePaths.mainActivity.getName())) {
            // Reached only when the intent's explicit component is the main activity; intents
            // without a component skip the tag.
            intent.putExtra("extra_from", "extra_from_notf");
        }
        // 兼容新的
        intent.putExtra("extra.from", 3);

        // Starts the activity in a new task and clears activities above it if it is already
        // running.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected static Intent buildIntent(Context context, Class<?> className, String action, HashMap<String, Integer> ints) {
        Intent intent = new Intent(context, className);
        // Only the main activity gets the extra_from tag, while every intent gets extra.from set
        // to 3 below.
        if (className != null && className.equals(StoragePaths.mainActivity)) {
            intent.putExtra("extra_from", "extra_from_notf");
        }
        if (action != null) {
            intent.setAction(action);
        }
        // 兼容新的
        intent.putExtra("extra.from", 3);

        // Null or empty ints adds no extras; otherwise each entry is copied as an int extra, and a
        // null value would throw when unboxed.
        if (ints == null || ints.isEmpty()) {
        } else {
            Set<String> keys = ints.keySet();
            for (String k : keys) {
                intent.putExtra(k, ints.get(k).intValue());
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static boolean isValidType(int type) {
        // Only types 1, 2 and 3 are accepted for pulled status-bar content.
        return type == 1 || type == 2 || type == 3;
    }

    protected static String getStatusBarInfo(final Context context, int sbType) {
        if (!isValidType(sbType)) {
            return null;
        }

        String tmp[] = new String[1];
        tmp[0] = null;
        long updateTime = PackageLauncher.getStatusBarPullTimeItem(context, sbType);
        long now = System.currentTimeMillis();
        // Pulls at most once an hour based on the stored pull time, which the task writes when it
        // runs.
        if (updateTime + 3600 * 1000 < now) {
            if (StatusBarHelper.debugEnabled) {
                Logger4.debug(TAG, "begin pulling status bar info");
            }
            TaskExecutor.getInstance().executeBkg(new StatusBarInfoTask(tmp, context, sbType));
        }
        // The task runs through executeBkg and fills tmp[0] on its own thread; unless it has
        // already written a value, the stored pulled content is returned.
        return (tmp[0] != null ? tmp[0] : PackageLauncher.getStatusBarPullContentItem(
                context, sbType));
    }
}
