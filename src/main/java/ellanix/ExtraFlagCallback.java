/*
 * Holds the provider's prepareState answer in the shared flag. onAccessibilityChanged reads it
 * right after the call, so only a synchronous onStop prevents cleaning.
 */
package ellanix;

import java.util.concurrent.atomic.AtomicBoolean;

class ExtraFlagCallback implements StateCallback {
    final AccessibilityGuideManager manager;
    final AtomicBoolean flag;

    ExtraFlagCallback(AccessibilityGuideManager manager, AtomicBoolean flag) {
        this.manager = manager;
        this.flag = flag;
    }

    @Override
    public void onStart() {
        this.flag.set(true);
    }

    @Override
    public void onStop() {
        this.flag.set(false);
    }
}
