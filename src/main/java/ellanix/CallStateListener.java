/*
 * Callback receiving a call state, a phone number and a slot id.
 */
package ellanix;

public interface CallStateListener {
    void onStateChanged(int state, String incomingPhoneNumber, int slotId);
}
