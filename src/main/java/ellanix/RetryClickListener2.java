/*
 * Dialog button listener that calls NetFlowUtils.openUsageSettings. showErrorDialog uses it for
 * its positive button.
 */
package ellanix;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener {
    RetryClickListener2() {
        super();
    }

    @Override
    public void onClick(View view) {
        NetFlowUtils.openUsageSettings();
    }
}
