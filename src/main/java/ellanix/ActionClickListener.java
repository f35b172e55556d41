/*
 * Handles a tap on a popup action. It records the shown flag in AccessibilitySettings, opens
 * PreventWakeActivity with the supplied intent when advanced access is available, otherwise
 * reports a stats event and opens the wake download guide when full access is available, and then
 * dismisses the popup.
 */
package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.accelerate.PreventWakeActivity;
import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class ActionClickListener implements View.OnClickListener {
    final SuperAccMainActivity activity;
    final Intent intent;
    final AnchoredPopup popup;

    public ActionClickListener(SuperAccMainActivity activity, Intent intent, AnchoredPopup popup) {
        this.activity = activity;
        this.intent = intent;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        AccessibilitySettings.setShown(activity, true);

        // Advanced access is checked first, so it wins when both hold; with neither, nothing is
        // launched but the popup still closes.
        if (SuperAccMainActivity.hasAdvancedAccess(activity)) {
            intent.setClass(activity, PreventWakeActivity.class);
            activity.launchActivity(intent);
        } else if (SuperAccMainActivity.hasFullAccess(activity)) {
            StatsReporter.getInstance(activity).report("superacc", "ar_m_es", 1);
            activity.launchActivity(DownloadGuideIntents.createWakeGuideIntent(activity));
        }
        popup.dismiss();
    }
}
