/*
 * Positive button of the dialog in ensureNetworkAllowed: opens the usage settings screen.
 */
package ellanix;

import android.view.View;

final class ChargeDialogClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        NetFlowUtils.openUsageSettings();
    }
}
