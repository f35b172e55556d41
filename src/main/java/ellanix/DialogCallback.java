/*
 * Hides the guide overlay and drops it when it is dismissed; confirming does nothing.
 */
package ellanix;

class DialogCallback implements GuideOverlayListener {
    final HomeItemClickListener listener;

    DialogCallback(HomeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onDismiss() {
        // Skips when the activity is finishing, the fragment is detached or the overlay is already
        // gone. Nulling it makes a second dismiss do nothing.
        if (!listener.activity.activity.isFinishing() && !listener.activity.isDetached() && listener.activity.guideOverlay != null) {
            listener.activity.guideOverlay.hide();
            listener.activity.guideOverlay = null;
        }
    }
}
