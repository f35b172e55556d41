package ellanix;

import android.view.View;

import com.daldato.optimizer.module.accelerate.PreventWakeActivity;

/**
 * Forwards a click on one list row to the activity, with the row's item captured when the listener
 * was built.
 */
public class PreventWakeClickListener implements View.OnClickListener {
    final PreventWakeActivity activity;
    final AccessibilityAppInfo item;

    public PreventWakeClickListener(PreventWakeActivity activity, AccessibilityAppInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        PreventWakeActivity.onItemClicked(activity, item);
    }
}
