/*
 * On click, sets the settings activity's switch preference to checked and its summary to the
 * float_window_summary_switch_off string, without calling SettingsHelper. Both steps fetch the
 * preference through QuickHelperSettingsActivity.getSwitchPreference.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.floatwindow.QuickHelperSettingsActivity;

public class QuickHelperSwitchOnListener implements View.OnClickListener {
    final QuickHelperSettingsActivity activity;

    public QuickHelperSwitchOnListener(QuickHelperSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        QuickHelperSettingsActivity.getSwitchPreference(this.activity).setChecked(true);
        QuickHelperSettingsActivity.getSwitchPreference(this.activity).setSummary(this.activity.getString(R.string.float_window_summary_switch_off));
    }
}
