/*
 * Reacts to the background install broadcasts registered in AppCard.bindView, updating only the
 * button of the matching card.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InstallStatusReceiver extends BroadcastReceiver {
    final AppCard card;

    InstallStatusReceiver(AppCard card) {
        this.card = card;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing project or package extra matches any task; otherwise each must equal task2's
        // value.
        String project = IntentUtils.getStringExtra(intent, "extra.project");
        if (project == null || project.equals(card.task2.project)) {
            String pkg = IntentUtils.getStringExtra(intent, "extra.pkg");
            if (pkg == null || pkg.equals(card.task2.pkgName)) {
                String action = intent.getAction();
                if (action.equals("com.daldato.optimizer.action.APK_INSTALL_BG_S")) {
                    card.showInstallBg();
                } else if (action.equals("com.daldato.optimizer.action.APK_INSTALL_BG_F")) {
                    // extra.success defaults to true when absent.
                    boolean aborted = IntentUtils.getBooleanExtra(intent, "extra.success", true);
                    card.onInstallFailed(aborted);
                }
            }
        }
    }
}
