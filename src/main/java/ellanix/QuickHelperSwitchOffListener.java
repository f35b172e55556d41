/*
 * On click, turns the float window setting off through
 * SettingsHelper.setFloatWindowEnabled(activity, false) and sets the switch preference's summary
 * to the float_window_summary_switch_off string. The preference's checked state is left as it is.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.floatwindow.QuickHelperSettingsActivity;

public class QuickHelperSwitchOffListener implements View.OnClickListener {
    final QuickHelperSettingsActivity activity;

    public QuickHelperSwitchOffListener(QuickHelperSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SettingsHelper.setFloatWindowEnabled(this.activity, false);
        QuickHelperSettingsActivity.getSwitchPreference(this.activity).setSummary(this.activity.getString(R.string.float_window_summary_switch_off));
    }
}
