/*
 * Listens for the "action.acc.appquit" broadcast and removes the settings activity's floating
 * window when the quitting package, read from the "old_app_quit_pkg" extra, is one of two fixed
 * package names. Any other action, a missing or empty extra, or another package leaves the window
 * in place.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daldato.optimizer.settings.GlobalSettingActivity;

public class AppQuitReceiver3 extends BroadcastReceiver {
    final GlobalSettingActivity activity;

    private AppQuitReceiver3(GlobalSettingActivity globalSettingActivity) {
        this.activity = globalSettingActivity;
    }

    public AppQuitReceiver3(GlobalSettingActivity globalSettingActivity, GlobalSettingClickListener globalSettingClickListener) {
        this(globalSettingActivity);
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String stringExtra;
        // The conditions short-circuit left to right, so the extra is read only for the matching
        // action, and TextUtils.isEmpty rejects both null and "" before equals is called on the
        // value.
        if (intent != null && intent.getAction().equals("action.acc.appquit") && !TextUtils.isEmpty(stringExtra = IntentUtils.getStringExtra(intent, "old_app_quit_pkg")) && (stringExtra.equals("com.samsung.android.sm") || stringExtra.equals("com.samsung.memorymanager"))) {
            GlobalSettingActivity.removeFloatingWindowFrom(this.activity);
        }
    }
}
