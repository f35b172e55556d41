/*
 * Posted to the UI executor by scheduleNext; it runs one step of the kill queue through
 * handleNextPackage.
 */
package ellanix;

class ProcessNextRunnable implements Runnable {
    final AccessibilityKillManager manager;

    ProcessNextRunnable(AccessibilityKillManager accessibilityKillManager) {
        this.manager = accessibilityKillManager;
    }

    @Override
    public void run() {
        this.manager.handleNextPackage();
    }
}
