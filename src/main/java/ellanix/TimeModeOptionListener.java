/*
 * Click listener for the no-remind option: it ticks the activity's no-remind checkbox and saves
 * that flag in AntiSpamSettings, keeping the screen and the stored setting in step.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.antispam.TimeModeSettingsActivity;

public class TimeModeOptionListener implements View.OnClickListener {

    final TimeModeSettingsActivity activity;

    public TimeModeOptionListener(TimeModeSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TimeModeSettingsActivity.getNoRemindCheckBox(activity).setChecked(true);
        // 不再提醒
        AntiSpamSettings.getInstance(activity).setTimeModeNoRemind(true);
    }

}
