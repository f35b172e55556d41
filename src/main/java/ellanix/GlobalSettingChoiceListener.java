/*
 * Handles a pick from the settings screen's selection list. A new mode is saved and applied, and
 * the activity closes with a result; picking the current mode again only marks the result as
 * canceled.
 */
package ellanix;

import android.content.Context;

import com.daldato.optimizer.settings.GlobalSettingActivity;

public class GlobalSettingChoiceListener implements NetFlowSelectionListener {
    final GlobalSettingActivity activity;

    public GlobalSettingChoiceListener(GlobalSettingActivity globalSettingActivity) {
        this.activity = globalSettingActivity;
    }

    @Override // ellanix.NetFlowSelectionListener
    public void onSelected(int i) {
        // Choosing the stored mode skips every step below, so the activity gets result 0
        // (RESULT_CANCELED) and stays open.
        if (i != SettingsHelper.getSelectedMode(this.activity)) {
            SettingsHelper.setSelectedMode(this.activity, i);
            GlobalSettingActivity.updateSummaryForIndex(this.activity, i);
            GlobalSettingActivity.applyLocale((Context) this.activity);
            PrefsReader.recordSelection(this.activity, 1);
            // -1 is Activity.RESULT_OK, which the caller receives once finish runs.
            this.activity.setResult(-1);
            this.activity.finish();
            return;
        }
        this.activity.setResult(0);
    }
}
