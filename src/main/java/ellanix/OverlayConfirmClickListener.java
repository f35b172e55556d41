/*
 * Passes a click on the overlay body to the listener's onConfirm; it does nothing while no
 * listener is set.
 */
package ellanix;

import android.view.View;

class OverlayConfirmClickListener implements View.OnClickListener {
    final GuideOverlay overlay;

    OverlayConfirmClickListener(GuideOverlay overlay) {
        this.overlay = overlay;
    }

    public void onClick(View view) {
        if (overlay.listener != null) {
            overlay.listener.onConfirm();
        }
    }
}
