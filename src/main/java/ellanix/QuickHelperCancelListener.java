/*
 * When a dialog is cancelled, sets the settings activity's switch preference back to checked and
 * sets its summary to the float_window_summary_switch_off string. Both calls fetch the preference
 * through QuickHelperSettingsActivity.getSwitchPreference(activity).
 */
package ellanix;

import android.content.DialogInterface;

import com.daldato.optimizer.floatwindow.QuickHelperSettingsActivity;

public class QuickHelperCancelListener implements DialogInterface.OnCancelListener {
    final QuickHelperSettingsActivity activity;

    public QuickHelperCancelListener(QuickHelperSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        QuickHelperSettingsActivity.getSwitchPreference(this.activity).setChecked(true);
        QuickHelperSettingsActivity.getSwitchPreference(this.activity).setSummary(this.activity.getString(R.string.float_window_summary_switch_off));
    }
}
