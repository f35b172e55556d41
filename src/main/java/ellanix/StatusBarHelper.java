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
    private static int statusBarType = 0x00;

    public static boolean isSupported(Context context) {
        if (Build.VERSION.SDK_INT < 16) {
            return false;
        }

        return FeatureManager.getInstance(context).isEnabled();
    }

    public static final int[] iconResIds = {
            2130837713, 2130837714, 2130837726, 2130837737, 2130837748, 2130837759, 2130837770,
            2130837781, 2130837792, 2130837803, 2130837715, 2130837717, 2130837718, 2130837719, 2130837720, 2130837721,
            2130837722, 2130837723, 2130837724, 2130837725, 2130837727, 2130837728, 2130837729, 2130837730, 2130837731,
            2130837732, 2130837733, 2130837734, 2130837735, 2130837736, 2130837738, 2130837739, 2130837740, 2130837741,
            2130837742, 2130837743, 2130837744, 2130837745, 2130837746, 2130837747, 2130837749, 2130837750, 2130837751,
            2130837752, 2130837753, 2130837754, 2130837755, 2130837756, 2130837757, 2130837758, 2130837760, 2130837761,
            2130837762, 2130837763, 2130837764, 2130837765, 2130837766, 2130837767, 2130837768, 2130837769, 2130837771,
            2130837772, 2130837773, 2130837774, 2130837775, 2130837776, 2130837777, 2130837778, 2130837779, 2130837780,
            2130837782, 2130837783, 2130837784, 2130837785, 2130837786, 2130837787, 2130837788, 2130837789, 2130837790,
            2130837791, 2130837793, 2130837794, 2130837795, 2130837796, 2130837797, 2130837798, 2130837799, 2130837800,
            2130837801, 2130837802, 2130837804, 2130837805, 2130837806, 2130837807, 2130837808, 2130837809, 2130837810,
            2130837811, 2130837812, 2130837813, 2130837716
    };

    public static void fillScanState(Context context, NotificationState statusBarInfo) {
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
        if (statusBarInfo.calls > 0 && DeviceUtil.isBlockNotifyEnabled(context)) {
            icon = 2130838123;
        } else if (statusBarInfo.smses > 0 && DeviceUtil.isBlockNotifyEnabled(context)) {
            icon = 2130838123;
        } else if (type == 2 || type == 3) {
            icon = StatusBarHelper.iconResIds[index];
        }
        statusBarInfo.iconIndex = index;
        statusBarInfo.iconLevel = icon;
    }

    public static void fillHealthScore(NotificationState statusBarInfo) {
        statusBarInfo.memoryPercent = computeUsagePercent();
        statusBarInfo.memoryOverLoad = statusBarInfo.memoryPercent >= 80;
    }

    private static int computeUsagePercent() {
        int[] data = MemoryInfo.getMemoryStats();
        float ratio = 1.0f * (data[1] - data[0]) / data[1];
        return (int) (ratio * 100);
    }

    public static void fillCleanState(Context context, NotificationState statusBarInfo) {
        statusBarInfo.hasManyTrash = ConfirmDialogHelper.getTrashSize(context) > 1024 * 1024 * 250;

        long lastTime = ScanHistoryUtil.getLastManualScanTime(context);
        if (StatusBarHelper.debugEnabled) {
            Logger4.debug(TAG, "lastManualScanTime:" + DateFormatter2.format(lastTime));
        }
        statusBarInfo.trashCleanLongTimeNoUse = (lastTime > 0
                && System.currentTimeMillis() - lastTime > 7 * 24 * 60 * 60 * 1000 && !statusBarInfo.hasManyTrash);
    }

    protected static PendingIntent getActivityPendingIntent(Context context, Class<?> classname, String action, HashMap<String, Integer> ints) {
        Intent intent = buildIntent(context, classname, action, ints);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected static PendingIntent getIntentPendingIntent(Context context, Intent intent) {

        // 估计等其它通知栏改完后这里可以去掉。
        if (intent.getComponent() != null && StoragePaths.mainActivity != null
                && intent.getComponent().getClassName().equals(StoragePaths.mainActivity.getName())) {
            intent.putExtra("extra_from", "extra_from_notf");
        }
        // 兼容新的
        intent.putExtra("extra.from", 3);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected static Intent buildIntent(Context context, Class<?> className, String action, HashMap<String, Integer> ints) {
        Intent intent = new Intent(context, className);
        if (className != null && className.equals(StoragePaths.mainActivity)) {
            intent.putExtra("extra_from", "extra_from_notf");
        }
        if (action != null) {
            intent.setAction(action);
        }
        // 兼容新的
        intent.putExtra("extra.from", 3);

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
        if (updateTime + 3600 * 1000 < now) {
            if (StatusBarHelper.debugEnabled) {
                Logger4.debug(TAG, "begin pulling status bar info");
            }
            TaskExecutor.getInstance().executeBkg(new StatusBarInfoTask(tmp, context, sbType));
        }
        return (tmp[0] != null ? tmp[0] : PackageLauncher.getStatusBarPullContentItem(
                context, sbType));
    }
}
