/*
 * Touch handler that QuickHelperStatusBarView.initViews sets on its overlay's root view. It holds
 * the owning view and performs no action for any event.
 */
package ellanix;

import android.view.MotionEvent;
import android.view.View;

class StatusBarTouchListener implements View.OnTouchListener {
    final QuickHelperStatusBarView owner;

    StatusBarTouchListener(QuickHelperStatusBarView statusBarView) {
        this.owner = statusBarView;
    }

    // Consumes every touch on the status bar overlay.
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
