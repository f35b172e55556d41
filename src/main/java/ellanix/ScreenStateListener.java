/*
 * Callback for user-present events and screen on or off changes.
 */
package ellanix;

public interface ScreenStateListener {
    void onUserPresent();

    void onScreenStateChanged(boolean screenOn);
}
