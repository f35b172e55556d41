/*
 * Callback receiving a call state, an incoming number and a slot id.
 */
package ellanix;

public interface PhoneStateCallback {
    void onStateChanged(int state, String incomingNumber, int slotId);
}
