/*
 * Drives an action over a list of package entries, one at a time, for the check screen. onStart
 * shows a shared loading dialog on the UI thread. Each onFinish either starts the action on the
 * next entry or, once count entries are done and the dialog is showing, closes the dialog. It then
 * opens a detail screen for each app in appList from index count onward.
 */
package ellanix;

import android.content.Intent;

import com.daldato.optimizer.module.paysecurity.CheckUnofficialActivity;
import com.daldato.optimizer.module.paysecurity.FakeDetailActivity;

import java.util.List;

public class FakeDetailCheckCallback implements PackageActionCallback {
    final CheckUnofficialActivity activity;
    final int count;
    final java.util.List appList;
    final List logs;
    /**
     * Number of finished entries, which is also the index in logs of the next entry to run.
     */
    private int handledCount;

    public FakeDetailCheckCallback(CheckUnofficialActivity activity, int count, java.util.List appList,
            java.util.List logs) {
        this.activity = activity;
        this.count = count;
        this.appList = appList;
        this.logs = logs;
        this.handledCount = 0;
    }

    @Override
    public void onStart(PackageEntry pkg) {
        // The dialog is shown only when both checks pass. Without a showing dialog, reaching count
        // takes neither branch in onFinish, so no detail screens open.
        if (DeviceChecker.isReady() && SettingsHelper.isAllowed(activity)) {
            activity.runOnUiThread(new ShowProgressDialogRunnable(this));
        }
    }

    @Override
    public void onFinish(PackageEntry pkg) {
        ++handledCount;
        // Example with count 2: the first onFinish makes handledCount 1 and runs logs[1]; the
        // second makes it 2 and, if the dialog is showing, closes it.
        if (CheckUnofficialActivity.getLoadingDialog(activity) != null && CheckUnofficialActivity.getLoadingDialog(activity).isShowing()
                && handledCount == count) {
            CheckUnofficialActivity.getLoadingDialog(activity).dismiss();
            CheckUnofficialActivity.setLoadingDialog(activity, null);
            if (appList.size() - count > 0) {
                // Apps from index count to the end each get a detail screen; for example, count 2
                // with 5 apps opens three screens, for indices 2, 3 and 4.
                for (int i = count; i < appList.size(); ++i) {
                    Intent intent = new Intent(activity, FakeDetailActivity.class);
                    intent.putExtra("extra.pkg", ((UnofficialApp) appList.get(i)).pkgName);
                    intent.putExtra("activity", "from_check_unofficial");
                    activity.launch(intent);
                }
            }
        } else if (handledCount < count) {
            PackageEntry nextPkg = (PackageEntry) logs.get(handledCount);
            // This callback is passed again so the next entry's finish returns here; logs must
            // hold at least count entries.
            PackageActionHelper.run(activity, CheckUnofficialActivity.getActionSource(activity), 9, nextPkg, true, this);
        }
    }
}
