package ellanix;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Only sets the flag; onAccessibilityChanged reads it after prepareState returns to either
 * continue or reset.
 */
class ExtraFlagCallback implements StateCallback {
    final AccessibilityGuideManager manager;
    final AtomicBoolean flag;

    ExtraFlagCallback(AccessibilityGuideManager accessibilityGuideManager, AtomicBoolean atomicBoolean) {
        this.manager = accessibilityGuideManager;
        this.flag = atomicBoolean;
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
