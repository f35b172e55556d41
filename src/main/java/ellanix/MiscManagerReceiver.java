/*
 * Receiver that ignores the intent's action and contents, so every broadcast it gets moves an
 * avatar refresh onto the activity's UI thread with runOnUiThread.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.settings.MiscManagerActivity;

public class MiscManagerReceiver extends BroadcastReceiver {
    final MiscManagerActivity activity;

    public MiscManagerReceiver(MiscManagerActivity miscManagerActivity) {
        this.activity = miscManagerActivity;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        activity.runOnUiThread(new MiscManagerRefreshRunnable(this));
    }
}
