/*
 * Shows sideIconA when run; the start animation posts it 1000 ms in, and only when root is
 * available.
 */
package ellanix;

import android.view.View;

class ShowImageTask implements Runnable {
    final SuperModeActivity activity;

    ShowImageTask(SuperModeActivity superModeActivity) {
        this.activity = superModeActivity;
    }

    @Override
    public void run() {
        this.activity.sideIconA.setVisibility(View.VISIBLE);
    }
}
