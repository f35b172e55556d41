/*
 * Removes the kill manager's call-state listener from CallStateMonitor; unregisterReceivers posts
 * it through AppContextHolder when a run is released.
 */
package ellanix;

class UnregisterObserverRunnable implements Runnable {
    final AccessibilityKillManager manager;

    UnregisterObserverRunnable(AccessibilityKillManager accessibilityKillManager) {
        this.manager = accessibilityKillManager;
    }

    @Override
    public void run() {
        CallStateMonitor.getInstance(this.manager.context).removeCallback(this.manager.callStateListener);
    }
}
