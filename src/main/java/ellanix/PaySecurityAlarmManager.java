package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.paysecurity.PaySecurityActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the pay-security alarm dialog: whether it is showing, ignored by the user or waiting
 * as a notification, and the apps the last SDK scan flagged (SdkThreatInfo). startScan runs the
 * risk scan again in the background.
 */
public class PaySecurityAlarmManager {
    private static PaySecurityAlarmManager instance;

    private final Context context;
    private volatile boolean dialogShowing;
    private volatile boolean ignored;
    private volatile boolean notificationPending;
    private final List<SdkThreatInfo> sdkScanResults = new ArrayList<SdkThreatInfo>();

    private PaySecurityAlarmManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PaySecurityAlarmManager getInstance(Context context) {
        if (instance == null) {
            instance = new PaySecurityAlarmManager(context);
        }
        return instance;
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }

    public void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public boolean isNotificationPending() {
        return notificationPending;
    }

    public void setNotificationPending(boolean pending) {
        notificationPending = pending;
    }

    /** Forgets the alarm: neither ignored nor pending. */
    public void clearAlarm() {
        ignored = false;
        notificationPending = false;
    }

    /** Opens the pay-security scan screen in its own task, from the given source type. */
    public void showBackground(int type) {
        Intent intent = new Intent(context, PaySecurityActivity.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public synchronized List<SdkThreatInfo> getSdkScanResults() {
        return new ArrayList<SdkThreatInfo>(sdkScanResults);
    }

    public synchronized void setSdkScanResults(List<SdkThreatInfo> results) {
        sdkScanResults.clear();
        sdkScanResults.addAll(results);
    }

    /** Scans the risky apps again (PaySecurityDataSource), off the UI thread. */
    public void startScan() {
        TaskExecutor.getInstance().executeBkg(new Runnable() {
            @Override
            public void run() {
                PaySecurityDataSource.getInstance(context).getRiskApps(true);
            }
        });
    }
}
