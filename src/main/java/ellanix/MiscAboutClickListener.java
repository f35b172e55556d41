/*
 * Click handler for the popup's about entry. It points the supplied Intent at AboutActivity,
 * starts it through the activity, dismisses the popup and then records a tracking event.
 */
package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.AboutActivity;
import com.daldato.optimizer.settings.MiscManagerActivity;

public class MiscAboutClickListener implements View.OnClickListener {
    final MiscManagerActivity activity;
    final Intent intent;
    final AnchoredPopup popup;

    public MiscAboutClickListener(MiscManagerActivity miscManagerActivity, Intent intent, AnchoredPopup anchoredPopup) {
        this.activity = miscManagerActivity;
        this.intent = intent;
        this.popup = anchoredPopup;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // setClass changes the passed Intent in place, so extras already on it travel along, and
        // any other holder of the same Intent sees the new target.
        intent.setClass(activity, AboutActivity.class);
        activity.launchActivity(intent);
        popup.dismiss();
        MiscManagerActivity.trackEvent(activity, "abo");
    }
}
