/*
 * Polls every 500 ms while active and stops the kill manager, then exits, as soon as the
 * foreground app is not allowed. Clearing active ends the loop after at most one more sleep; an
 * interrupt is only logged and polling continues.
 */
package ellanix;

class AccessibilityWatchThread extends Thread {
    final AccessibilityKillManager manager;
    public boolean active = false;

    public AccessibilityWatchThread(AccessibilityKillManager accessibilityKillManager) {
        this.manager = accessibilityKillManager;
        this.active = true;
    }

    @Override
    public void run() {
        while (this.active) {
            try {
                if (!this.manager.isForegroundAllowed()) {
                    this.manager.stop();
                    break;
                }
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        super.run();
    }
}
