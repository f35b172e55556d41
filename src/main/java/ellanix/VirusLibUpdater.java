/*
 * Runs a virus library update through the local scan library plugin, records the outcome in
 * ScanStateChecker and maps the plugin result to a small status code. updateVirusLib wraps the
 * synchronized worker, then broadcasts a completion intent and requests garbage collection,
 * whether or not an update took place. The public updating flag is true while the
 * network-dependent part runs.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.security.plugin.manager.CloudScanEnginePluginMgr;
import com.baidu.security.plugin.manager.LocalScanLibUtilPluginMgr;

public class VirusLibUpdater {

    public volatile static boolean updating = false;

    private static boolean debug = false;

    public static int updateVirusLib(Context context, boolean force) {
        int result = doUpdateVirusLib(context, force);
        notifyUpdateComplete();
        System.gc();
        return result;
    }

    /**
     * Being static and synchronized, concurrent calls wait on the class lock. It returns 4 when
     * the call is not forced and updates are not allowed, and 1 when there is no network.
     * Otherwise it returns 2 when the plugin reports 1, 3 when it reports -1, and 4 for any other
     * value.
     */
    private synchronized static int doUpdateVirusLib(Context context, boolean force) {
        int resultCode = 1;
        if (!force && !ScanStateChecker.isUpdateAllowed(context)) {
            resultCode = 4;
        } else {
            updating = true;
            if (!NetworkUtils2.isNetworkAvailable(context)) {
                updating = false;
                return resultCode;
            }
            String oldVer = LocalScanLibUtilPluginMgr.getInstance(context).getCurrentLibraryVersion();
            // The plugin receives the inverse of force.
            int updateResult = LocalScanLibUtilPluginMgr.getInstance(context).checkUpdateLibrary(!force);
            if (debug)
                Logger4.error("AntivirusManager", "virus lib update result = " + updateResult + "  old version = " + oldVer
                        + " current version = "
                        + LocalScanLibUtilPluginMgr.getInstance(context).getCurrentLibraryVersion());
            // The failed flag is set only for -3 or -1. Every other plugin result clears it.
            if (updateResult == -3 || updateResult == -1) {
                ScanStateChecker.setLibUpdateFailed(context, true);
            } else {
                ScanStateChecker.setLibUpdateFailed(context, false);
            }
            ScanStateChecker.setLastUpdateTime(context, System.currentTimeMillis());
            // Example: a plugin result of 1 gives 1 here, which becomes 2 below. A result of -2
            // gives 0 here, which becomes 4.
            resultCode = (updateResult == 1) ? 1 : 0;
            ScanStateChecker.setLibVersion(context, LocalScanLibUtilPluginMgr.getInstance(context)
                    .getCurrentLibraryVersion());
            // A successful update also clears the pending-scan flag and empties the cloud engine
            // cache.
            if (resultCode != 0) {
                ScanStateChecker.setPendingScan(context, false);
                CloudScanEnginePluginMgr cs = new CloudScanEnginePluginMgr(context, null);
                cs.clearAllCache();
                if (debug)
                    Log.d("AntivirusManager", "virus lib update sucessful");
                resultCode = 2;
            } else {
                if (updateResult == -1) {
                    resultCode = 3;
                } else if (updateResult == -2) {
                    resultCode = 4;
                } else {
                    resultCode = 4;
                }
                if (debug)
                    Log.d("AntivirusManager", "virus lib update failed");
            }
        }
        updating = false;
        if (debug)
            Log.d("AntivirusManager", "virus lib update resultCode : " + resultCode);
        return resultCode;
    }

    private static void notifyUpdateComplete() {
        Intent operatingsUpdateCompetedIntent = new Intent();
        operatingsUpdateCompetedIntent.setAction("libs.update.complete.action");
        BroadcastHelper.sendInternalBroadcast(AppContextHolder.getContext(), operatingsUpdateCompetedIntent);
    }

    /**
     * Arms the alarm only once, 3 hours (10,800,000 ms) from now. The scheduled flag stops later
     * calls from arming it again.
     */
    public static void scheduleVirusLibCheck(Context context) {
        if (!ScanStateChecker.isScheduled(context)) {
            long first = System.currentTimeMillis() + 1000 * 60 * 60 * 3;
            AlarmHelper.setAlarm(context, "com.daldato.optimizer.action.ALARM_EVENT_VIRUS_LIB_3HOUR", first);
            ScanStateChecker.setScheduled(context, true);
        }
    }

    public static int updateVirusLibNow(Context context, boolean force) {
        return updateVirusLib(context, force);
    }

}
