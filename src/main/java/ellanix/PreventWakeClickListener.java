/*
 * Forwards a tap on a row to PreventWakeActivity.onItemClicked with the AppInfo2 bound at
 * construction.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.accelerate.PreventWakeActivity;

public class PreventWakeClickListener implements View.OnClickListener {
    final PreventWakeActivity activity;
    final AppInfo2 item;

    public PreventWakeClickListener(PreventWakeActivity activity, AppInfo2 item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        PreventWakeActivity.onItemClicked(activity, item);
    }
}
