/*
 * Click listener that turns time mode on, ticking the activity's enable checkbox and saving the
 * enabled flag in AntiSpamSettings so the screen and the stored setting agree.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.antispam.TimeModeSettingsActivity;

public class TimeModeEnableListener implements View.OnClickListener {

    final TimeModeSettingsActivity activity;

    public TimeModeEnableListener(TimeModeSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TimeModeSettingsActivity.getEnableCheckBox(activity).setChecked(true);
        // 开启时间模式
        AntiSpamSettings.getInstance(activity).setTimeModeEnabled(true);
    }

}
