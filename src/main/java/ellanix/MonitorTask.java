/*
 * Runs one monitor check. When no kill was scheduled, it reposts itself to run again after 300000
 * ms, which is five minutes.
 */
package ellanix;

class MonitorTask implements Runnable {
    final ProcessMonitor monitor;

    MonitorTask(ProcessMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        if (!this.monitor.checkAndKill()) {
            this.monitor.handler.postDelayed(this.monitor.monitorTask, 300000);
        }
    }
}
