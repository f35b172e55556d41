/*
 * Extends PhoneStateListenerBase and relays each onStateChanged event unchanged to the callback
 * given at construction; a null callback drops events.
 */
package ellanix;

public class PhoneStateForwarder extends PhoneStateListenerBase {
    private static boolean debug = false;
    private PhoneStateCallback listener;

    public PhoneStateForwarder(PhoneStateCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onStateChanged(int state, String incomingNumber, int slotId) {
        if (this.listener != null) {
            this.listener.onStateChanged(state, incomingNumber, slotId);
        }
    }
}
