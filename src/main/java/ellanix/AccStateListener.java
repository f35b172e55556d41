/*
 * Ends a running kill pass whenever the call-state callback reports any state other than 0; the
 * number and slot arguments are ignored.
 */
package ellanix;

class AccStateListener implements CallStateListener {
    final AccessibilityKillManager manager;

    AccStateListener(AccessibilityKillManager accessibilityKillManager) {
        this.manager = accessibilityKillManager;
    }

    @Override
    public void onStateChanged(int state, String number, int slotId) {
        if (state != 0) {
            this.manager.stop();
        }
    }
}
