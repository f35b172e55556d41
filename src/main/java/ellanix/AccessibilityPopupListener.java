/*
 * Handles a tap on the single item of the uninstall popup built by
 * AppsUninstallerFragment.showUninstallPopup. It dismisses the popup, then acts on the
 * accessibility state read at click time: state 1 flips the auto-uninstall preference, and state 0
 * opens the fragment's accessibility guide. Each of those actions reports its own stats event.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.accelerate.accessbility.DXAccessibilityService;

class AccessibilityPopupListener implements View.OnClickListener {

    final AppsUninstallerFragment fragment;
    final AnchoredPopup popup;

    AccessibilityPopupListener(AppsUninstallerFragment fragment, AnchoredPopup popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before anything else, so the popup closes for every state, including the ones
        // that fall through to default.
        popup.dismiss();
        // The state is queried again here rather than carried over from showUninstallPopup, so the
        // action matches the state at the moment of the tap.
        switch (DXAccessibilityService.getAccessibilityState(fragment.activity)) {
            case 1:
                // The event name records which way the preference moved: "am_acc_del_pop_us" when
                // it is turned on and "am_acc_del_pop_of" when it is turned off.
                if (!AccessibilityPrefs.isAutoUninstallEnabled()) {
                    AccessibilityPrefs.setAutoUninstallEnabled(true);
                    StatsReporter.getInstance(fragment.activity).reportEvent("un", "am_acc_del_pop_us", 1);
                } else {
                    AccessibilityPrefs.setAutoUninstallEnabled(false);
                    StatsReporter.getInstance(fragment.activity).reportEvent("un", "am_acc_del_pop_of", 1);
                }
                break;
            case 0:
                fragment.showAccessibilityGuide(fragment.activity);
                StatsReporter.getInstance(fragment.activity).reportEvent("un", "am_acc_del_pop_on", 1);
                break;
            default:
                break;
        }
    }

}
