/*
 * Receives ShakeDetector's notice each time a shake passes its threshold.
 */
package ellanix;

public interface ShakeCallback {
    public void onShake();
}
