/*
 * Background worker that receives app-internal action intents and dispatches each one to the
 * helper that handles it. As an IntentService, it processes queued intents one at a time on a
 * single worker thread. onHandleIntent switches on the action. The alarm action carries a wrapped
 * intent in EXTRA_INTENT, which handleAlarmEvent records with AlarmEventTracker and then routes by
 * its own action. Many actions are matched only to be consumed with no effect, and unmatched
 * actions are dropped silently.
 */
package com.daldato.optimizer;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.daldato.optimizer.module.account.CloudMsgReceiver;
import com.daldato.optimizer.module.appmanager.update.AppsUpdateChecker;
import com.daldato.optimizer.module.appmgr.NotifyManagementActivity;

import ellanix.DaemonLaunchHandler;
import ellanix.AlarmEventTracker;
import ellanix.CoreServiceManager;
import ellanix.ProcessCleaner;
import ellanix.AntivirusManagerClient;
import ellanix.NotifyManagementConfig;
import ellanix.ScanFinishHelper;
import ellanix.SysMsgHandler;
import ellanix.ToastManager;
import ellanix.EventReporter;
import ellanix.NotificationWrapper;
import ellanix.BoxPluginUtils;
import ellanix.SafeUpgradeManager;
import ellanix.TrashReminderScheduler;
import ellanix.OptimizerCoreVerifier;
import ellanix.AlarmHelper;
import ellanix.DelayedNotificationManager;
import ellanix.BroadcastHelper;
import ellanix.IntentExtrasReader;
import ellanix.NotificationInfo;
import ellanix.NotificationHelper3;
import ellanix.StatsReporter;
import ellanix.AlarmTaskRegistry;

public class CommonIntentService extends IntentService {

    /**
     * The name passed to the superclass labels the worker thread.
     */
    public CommonIntentService() {
        super("CommonIntentService");
    }

    /**
     * Delegates unchanged, so the default IntentService start behaviour applies.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Returns early on a null intent; an action that matches no branch, including a null one,
        // fails every equals test and is ignored.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if ("com.daldato.optimizer.action.LAUNCH_FROM_DAEMON".equals(action)) {
            DaemonLaunchHandler.onLaunchFromDaemon(getApplication());
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_APP_HANDLER".equals(action)) {
            // The alarm that fired travels as a parcelable inside EXTRA_INTENT; if it is missing,
            // handleAlarmEvent receives null and returns at once.
            Intent wrap = (Intent) IntentExtrasReader.getParcelableExtra(intent, Intent.EXTRA_INTENT);
            handleAlarmEvent(wrap);
        } else if ("com.daldato.optimizer.action.PKG_CHANGE".equals(action)) {
            // Package-change intents are passed whole to PackageChangeReceiver's static handler.
            PackageChangeReceiver.handlePackageChange(this, intent);
        } else if ("com.daldato.optimizer.action.MOVE_TO_SD".equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.BOOT_COMPLETE".equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.APP_START".equals(action)) {
            // Lowers this worker thread's priority only for the app-start work and restores the
            // default afterwards, because the same thread goes on to handle later queued intents.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            OptimizerApp.onAppStart(this);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
        } else if ("com.daldato.optimizer.action.SYSMSG_ACT".equals(action)) {
            SysMsgHandler.handleAct(this, intent);
        } else if ("com.daldato.optimizer.action.SYSMSG_UNINSTALL".equals(action)) {
            SysMsgHandler.handleUninstall(this, intent);
        } else if ("com.daldato.optimizer.action.AV_UNINSTALL_PACKAGE"
                .equals(action)) {
        } else if ("com.daldato.optimizer.action.ACTION_TIME_CLEAN_ACTIVITY".equals(action)) {
            TrashReminderScheduler.handleReminderIntent(this, intent);
        } else if ("com.daldato.optimizer.action.REFRESH_APPS_MONITOR_STATE".equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.REFRESH_AUTO_CORRECT_STATE".equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.CLOUD_MSG".equals(action)) {
            CloudMsgReceiver.handleMessage(this, intent);
        } else if ("com.daldato.optimizer.action.SUPERROOT_RECOMM".equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.netflow.toptoast.noti".equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.bp_start_success".equals(action)) {
            // Runs the core verifier once a bp start has succeeded.
            OptimizerCoreVerifier.getInstance(this).verify();
        } else if ("com.daldato.optimizer.action.core_service_start_success".equals(action)) {
            // Tells the core service manager that its service has started.
            CoreServiceManager.getInstance().onCoreServiceStarted();
        }
    }

    /**
     * Dispatches one fired alarm by its action. Every non-empty action is first recorded as fired,
     * then the first matching branch wins. Actions caught by the earlier empty branches therefore
     * never reach the AlarmTaskRegistry lookup, even if they are registered there.
     */
    private void handleAlarmEvent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // A null or empty action stops here, which also guarantees that the startsWith calls
        // further down never run on null.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        AlarmEventTracker.onEventFired(CommonIntentService.this, action);

        if ("com.daldato.optimizer.action.ALARM_EVENT_DASHI_DIAGNOSIS_WEEK".equals(action)) {
            // The ..._DIAGNOSIS_WEEK action passes 1 and ..._HOMEFRAGMENT_3DAYS passes 3 to the
            // same diagnosis handler.
            ScanFinishHelper.handleDiagnosisAlarm(this, 1);
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_DASHI_HOMEFRAGMENT_3DAYS"
                .equals(action)) {
            ScanFinishHelper.handleDiagnosisAlarm(this, 3);
        } else if ("com.daldato.optimizer.action.SDCARD_STORAGE_LOW".equals(action)
                || "com.daldato.optimizer.action.ALARM_EVENT_END_NIGHT_MODE".equals(action)
                || "com.daldato.optimizer.action.ALARM_EVENT_START_NIGHT_MODE".equals(action)
                || "com.daldato.optimizer.action.ALARM_EVENT_RESET_NETWORK_FLOW".equals(action)
                || "com.daldato.optimizer.action.ALARM_EVENT_MULTI_RECOMMEND".equals(action)
                || "com.daldato.optimizer.action.ALARM_EVENT_RECHARGE_NOTIFY"
                .equals(action)
                || "com.daldato.optimizer.action.ALARM_EVENT_ANTI_NETFLOW_APP"
                .equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_VIRUS_LIB_3HOUR".equals(action)) {
            // Restarts the antivirus service through its retry call with false. It then re-arms
            // this same alarm for now plus 10800000 ms, which is three hours, so each firing
            // schedules the next one and the cycle continues for as long as the alarms fire.
            AntivirusManagerClient.getInstance(getApplicationContext())
                    .startServiceRetry(false);
            AlarmHelper
                    .setAlarm(getApplicationContext(),
                            "com.daldato.optimizer.action.ALARM_EVENT_VIRUS_LIB_3HOUR",
                            (System.currentTimeMillis() + 10800000L));
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_NETFLOW_MONITOR"
                .equals(action)
                || "com.daldato.optimizer.action.ALARM_EVENT_NETFLOW_MONITOR_DELAY"
                .equals(action)
                || "com.daldato.optimizer.action.ALARM_EVENT_NETFLOW_QUERYSTRAFFIC"
                .equals(action)
                || "com.daldato.optimizer.action.ALARM_EVENT_QUICKHELPER_PULL_HOMEPAGE_URL"
                .equals(action)
                || "com.daldato.optimizer.action.CLEAR_TIMEOUT_CLAIMS_APPINFO"
                .equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.QUERTY_ORDER".equals(action)) {
        } else if (AlarmTaskRegistry.isRegistered(action)) {
            // Actions not matched above but known to AlarmTaskRegistry are delegated to their
            // registered task; the branches below only see actions the registry does not know.
            AlarmTaskRegistry.runTask(action);
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_MMS_REQUEST_SERVER_REGULAR".equals(action)
                || "com.daldato.optimizer.action.ALARM_EVENT_MMS_REPORT_SWITCH_STATUS".equals(action)
                || (action != null && action.startsWith("com.daldato.optimizer.action.ALARM_EVENT_MMS_RAILWAY_TICKET_NOTIFICATION_"))) {
        } else if ("com.daldato.optimizer.action.REPORT_APP_TRASH_IN_SDCARD".equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_ONE_DAY_ONE_TIME".equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_TRAFFIC_ANALYER".equals(action)) {
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_TRAFFIC_ANALYER_REPORT".equals(action)) {
        } else if ("com.daldato.optimizer.action.DEFENCE_RETRY".equals(action)
                || "com.daldato.optimizer.action.NEW_DEFENCE_RETRY".equals(action)) {
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_SCENARIZED_TRASH_WARN".equals(action)) {
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_SCENARIZED_PHOTO_WARN".equals(action)) {
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_REPORT_APP_PATH".equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_ACCESS_BAIDU_SEARCH".equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_ACC_KILL_PROCESS".equals(action)) {
            // Runs the process cleaner directly on this worker thread.
            ProcessCleaner.killProcesses(this);
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_ACC_READ_MEMORY".equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_ACC_READ_CPU".equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.NOTIFICATION_TURNOFF".equals(action)) {
            // Handles the request to turn notifications off. It logs the event immediately, stores
            // the turn-off flag, and shows a silent notification-style toast whose tap opens
            // NotifyManagementActivity.
            StatsReporter.getInstance(CommonIntentService.this).reportEventNow("anh", "anh_sbd", Integer.valueOf(1));
            NotifyManagementConfig.setTurnOffFlag(this, true);

            // The screen receives extra.from 0. NEW_TASK is needed because the start comes from a
            // service rather than an activity, and CLEAR_TOP removes the activities above an
            // existing instance of the screen.
            Intent intentNew = new Intent(this, NotifyManagementActivity.class);
            intentNew.putExtra("extra.from", 0);
            intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            EventReporter.tagNotificationIntent(intentNew);
            // Request code 0 with FLAG_UPDATE_CURRENT means a later call replaces the extras of an
            // earlier matching pending intent instead of creating a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    intentNew, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationInfo nfi = NotificationHelper3.buildNotificationInfo(9,
                    getString(R.string.review_ignore), "", getString(R.string.review_ignore), pendingIntent, 23);
            // Marked silent and given the review text as subtext before it is wrapped for display.
            nfi.silent = true;
            nfi.subText = getString(R.string.review_ignore_text);

            NotificationWrapper wrapper = new NotificationWrapper(nfi);
            ToastManager.show(this, wrapper);
            // Only this branch reports the event as handled; every other action is only marked as
            // fired at the top of the method.
            AlarmEventTracker.onEventHandled(CommonIntentService.this, "com.daldato.optimizer.action.NOTIFICATION_TURNOFF");
        } else if (action.startsWith("com.daldato.optimizer.action.ALARM_EVENT_QUERY_12321_STATE_")) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.BILLINFO_AUTO_REQUERY".equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.BILLINFO_SMS_RECIVE_TIMEOUT".equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizeraction.NOTIFICATION_DELAYED".equals(action)) {
            // Asks the delayed notification manager to show what it has pending.
            DelayedNotificationManager.getInstance(this).showPending();
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_QUERY_GUARD_RELATION".equals(action)
                || "com.daldato.optimizer.action.ALARM_EVENT_NET_SWITCH".equals(action)
                || "com.daldato.optimizer.action.ALARM_EVENT_STATUS_REPORT"
                .equals(action)) {
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_CHECK_LOGIN_STATUS".equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_RECOMMEND_TRIGGER".equals(action)) {
            // -nothing-
        } else if ("com.daldato.action.PANDORA.CORE.REFLASH".equals(action)) {
            BoxPluginUtils.refreshBoxCore(this);
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_THIRD_PARTY_APP_SAFE_INSTALL".equals(action)) {
            SafeUpgradeManager.getInstance(this)
                    .startInstallIfReady();
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_TRASH_CACHE_TRIGGER"
                .equals(action)) {
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_ACCOUNT_SYNC"
                .equals(action)) {
        } else if ("com.daldato.optimizer.action.NOTIFICATION_UPDATE".equals(action)) {
            AppsUpdateChecker.checkForUpdates(this);
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_PLUGINV2".equals(action)) {
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_PLUGINV2_CFG".equals(action)) {
        } else if (action.startsWith("com.baidu.tickets")) {
            // Ticket-prefixed actions are not handled here. The original action is forwarded in
            // extra.common.intent.action on a new TICKET internal broadcast so that a receiver can
            // act on it.
            Intent intentTicket = new Intent();
            intentTicket.setAction("com.daldato.optimizer.action.TICKET");
            intentTicket.putExtra("extra.common.intent.action", action);
            BroadcastHelper.sendInternalBroadcast(this, intentTicket);
        } else if ("com.daldato.optimizer.action.NETFLOW_RECOMM".equals(action)) {
            // -nothing-
        } else if ("com.daldato.optimizer.action.ALARM_EVENT_RELATIONAL_RECOMMEND".equals(action)) {
            // -nothing-
        }
    }

}
