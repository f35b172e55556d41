package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class AppQuitReceiver extends BroadcastReceiver {
    final MainFragment activity;

    AppQuitReceiver(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The overlay tip is dismissed only when the quitting package is one of the two listed.
        // Empty or other package names are ignored.
        if (intent != null && intent.getAction().equals("action.acc.appquit")) {
            String pkgName = IntentExtrasReader.getStringExtra(intent, "old_app_quit_pkg");
            if (!TextUtils.isEmpty(pkgName) && (pkgName.equals("com.samsung.android.sm") || pkgName.equals("com.samsung.memorymanager"))) {
                activity.dismissOverlay();
            }
        }
    }
}
