/*
 * Adds the kill manager's call-state listener to CallStateMonitor; registerReceivers posts it
 * through AppContextHolder when monitoring starts.
 */
package ellanix;

class RegisterObserverRunnable implements Runnable {
    final AccessibilityKillManager manager;

    RegisterObserverRunnable(AccessibilityKillManager accessibilityKillManager) {
        this.manager = accessibilityKillManager;
    }

    @Override
    public void run() {
        CallStateMonitor.getInstance(this.manager.context).addCallback(this.manager.callStateListener);
    }
}
