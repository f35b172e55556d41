/*
 * Positive-button handler for the clear-logs confirmation; it starts a new ClearLogsTask for the
 * fragment.
 */
package ellanix;

import android.view.View;

class ClearLogsClickListener implements View.OnClickListener {

    final StrangerLogsFragment fragment;

    ClearLogsClickListener(StrangerLogsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        new ClearLogsTask(fragment).execute();
    }
}
