/*
 * Carries the checkState answer back to start. onStop clears the shared flag and start then
 * resets; onStart, or no call at all, leaves the flag true.
 */
package ellanix;

import java.util.concurrent.atomic.AtomicBoolean;

class StartFlagCallback implements StateCallback {
    final AccessibilityGuideManager manager;
    final AtomicBoolean flag;

    StartFlagCallback(AccessibilityGuideManager accessibilityGuideManager, AtomicBoolean flag) {
        this.manager = accessibilityGuideManager;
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
