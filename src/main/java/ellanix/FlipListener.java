/*
 * Callbacks from FlipAnimation: progress on every frame, plus one call once the flip passes
 * halfway.
 */
package ellanix;

public interface FlipListener {
    void onFlipProgress(float progress);

    void onFlipMidpoint();
}
