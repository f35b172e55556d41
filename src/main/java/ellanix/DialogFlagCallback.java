/*
 * Dialog callback: onStart sets the flag and continues the pass through proceed, while onStop
 * clears the flag and ends the pass with reset. showDialog reads the flag after buildDialog
 * returns.
 */
package ellanix;

import java.util.concurrent.atomic.AtomicBoolean;

class DialogFlagCallback implements StateCallback {
    final AccessibilityGuideManager manager;
    final AtomicBoolean flag;

    DialogFlagCallback(AccessibilityGuideManager accessibilityGuideManager, AtomicBoolean atomicBoolean) {
        this.manager = accessibilityGuideManager;
        this.flag = atomicBoolean;
    }

    @Override
    public void onStart() {
        this.flag.set(true);
        this.manager.proceed();
    }

    @Override
    public void onStop() {
        this.flag.set(false);
        this.manager.reset();
    }
}
