/*
 * Click handler for the popup's device-info entry. It retargets the supplied Intent to
 * DeviceInfoActivity, launches it, dismisses the popup and then records a tracking event.
 */
package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.deviceinfo.DeviceInfoActivity;
import com.daldato.optimizer.settings.MiscManagerActivity;

public class MiscDeviceInfoClickListener implements View.OnClickListener {
    final MiscManagerActivity activity;
    final Intent intent;
    final AnchoredPopup popup;

    public MiscDeviceInfoClickListener(MiscManagerActivity miscManagerActivity, Intent intent, AnchoredPopup anchoredPopup) {
        this.activity = miscManagerActivity;
        this.intent = intent;
        this.popup = anchoredPopup;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The Intent is changed in place rather than copied, so its existing extras are kept and
        // every holder of it sees DeviceInfoActivity as the target.
        intent.setClass(activity, DeviceInfoActivity.class);
        activity.launchActivity(intent);
        popup.dismiss();
        MiscManagerActivity.trackEvent(activity, "dev");
    }
}
