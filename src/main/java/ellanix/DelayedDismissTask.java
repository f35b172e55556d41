/*
 * Runnable posted by the overlay's onFinish to dismiss it after a delay.
 */
package ellanix;

class DelayedDismissTask implements Runnable {
    final AccessibilityCleanOverlay owner;

    DelayedDismissTask(AccessibilityCleanOverlay accessibilityCleanOverlay) {
        owner = accessibilityCleanOverlay;
    }

    @Override
    public void run() {
        owner.dismiss();
    }
}
