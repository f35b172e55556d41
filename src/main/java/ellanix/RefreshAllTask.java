/*
 * Recomputes three counts for the home activity and posts each to its handler as arg1: removable
 * items as message 105, updatable apps as 101 after a refresh, and ungenuine apps as 102.
 */
package ellanix;

import android.os.Message;

import com.daldato.optimizer.module.appmanager.update.AppsUpdateChecker;
import com.daldato.optimizer.module.appmgr.AppMgrHomeActivity;

public class RefreshAllTask implements Runnable {

    final AppMgrHomeActivity activity;

    public RefreshAllTask(AppMgrHomeActivity activity) {
        this.activity = activity;
    }

    public void run() {
    	
        AppMgrCounter counter = new AppMgrCounter(activity);

        //更新可清理数量
        int removableCount = counter.getRemovableCount();
        Message message = Message.obtain(AppMgrHomeActivity.getHandler(activity),
                105, removableCount, 0);
        message.sendToTarget();

        // 刷新可升级应用数量
        AppsUpdateChecker.refreshUpdatableApps();
        // Read after refreshUpdatableApps so the count reflects the refreshed list.
        int count = AppsUpdateChecker.getUpdatableCount();
        message = Message.obtain(AppMgrHomeActivity.getHandler(activity), 101,
                count, 0);
        message.sendToTarget();

        // 刷新可疑应用数量
        if (104857600L > StorageUtil.getAvailableBytes()) {
            count = AppMgrNotifier.countUngenuineApps(activity);
            message = Message.obtain(AppMgrHomeActivity.getHandler(activity), 102,
                    count, 0);
            message.sendToTarget();
        } else {
            message = Message.obtain(AppMgrHomeActivity.getHandler(activity), 102,
                    0, 0);
            message.sendToTarget();
        }
    }
}
