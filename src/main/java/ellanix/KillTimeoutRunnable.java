/*
 * Runs when a package's force-stop has not been resolved in time. If a run is active and the queue
 * head is still the package the timeout was armed for, it counts a timeout and passes that package
 * to handlePackage, which re-checks whether it stopped.
 */
package ellanix;

class KillTimeoutRunnable implements Runnable {
    final AccessibilityKillManager manager;

    KillTimeoutRunnable(AccessibilityKillManager accessibilityKillManager) {
        this.manager = accessibilityKillManager;
    }

    @Override
    public void run() {
        if (this.manager.pendingPackages.size() > 0 && AccessibilityKillManager.running && this.manager.currentPackage.equals(this.manager.pendingPackages.get(0))) {
            this.manager.timeoutCount++;
            this.manager.handlePackage((String) this.manager.pendingPackages.get(0));
        }
    }
}
