package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/**
 * A background install ended (APK_INSTALL_BG_S / _F): the result rows are matched again with the
 * download tasks and the installed apps.
 */
public class InstallReceiver extends BroadcastReceiver {
    private final AppsSearchActivity activity;

    public InstallReceiver(AppsSearchActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        new ResumeTask(activity).run();
    }
}
