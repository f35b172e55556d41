/*
 * Button handler that tries to open the access settings screen and ignores whether that worked.
 */
package ellanix;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
    SettingsClickListener() {
    }

    @Override
    public void onClick(View v) {
        NetFlowUtils.openUsageSettings();
    }
}
