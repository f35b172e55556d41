/*
 * Reuses the intent passed in and retargets it at TaskManTabActivity, with extras that select the
 * settings fragment and its title. It then launches the activity, closes the popup and reports a
 * stats event.
 */
package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;
import com.daldato.optimizer.module.taskman.TaskManTabActivity;

public class OpenSettingsClickListener implements View.OnClickListener {
    final SuperAccMainActivity activity;
    final Intent intent;
    final AnchoredPopup popup;

    public OpenSettingsClickListener(SuperAccMainActivity activity, Intent intent, AnchoredPopup popup) {
        this.activity = activity;
        this.intent = intent;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // setClass replaces whatever component the intent had, while any extras it already carries
        // are sent along with the new ones.
        intent.setClass(activity, TaskManTabActivity.class);
        intent.putExtra("fragment_name", "SettingsFragment");
        // The title is passed as a resource id, not as a resolved string.
        intent.putExtra("setting_fragment_title", R.string.acc_settings_title);
        activity.launchActivity(intent);
        popup.dismiss();
        StatsReporter.getInstance(activity).report("superacc", "spa_set", 1);
    }
}
