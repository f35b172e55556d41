/*
 * Calls startBoost when run; onCreate posts it 500 ms late when the launching intent asks for an
 * immediate boost.
 */
package ellanix;

class StartBoostTask implements Runnable {
    final SuperModeActivity activity;

    StartBoostTask(SuperModeActivity superModeActivity) {
        this.activity = superModeActivity;
    }

    @Override
    public void run() {
        this.activity.startBoost();
    }
}
