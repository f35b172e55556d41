/*
 * Passes a click on the overlay's button to onDismiss. It doesn't call hide itself.
 */
package ellanix;

import android.view.View;

class OverlayDismissClickListener implements View.OnClickListener {
    final GuideOverlay overlay;

    OverlayDismissClickListener(GuideOverlay overlay) {
        this.overlay = overlay;
    }

    public void onClick(View view) {
        if (overlay.listener != null) {
            overlay.listener.onDismiss();
        }
    }
}
