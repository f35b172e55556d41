/*
 * Worker loop that takes queued scan tasks from the manager's priority queue one at a time,
 * publishes each as the current task and runs it on this thread.
 */
package ellanix;

class ScanWorkerThread extends Thread {
    final ScanManager owner;

    ScanWorkerThread(ScanManager owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        while (owner.workerRunning) {
            try {
                owner.currentTask = (LocalScanTask) owner.taskQueue.take();
                owner.workState = 1;
                owner.currentTask.runScan();
                owner.currentTask = null;
                owner.workState = 0;
            } catch (InterruptedException e) {
                // After an interrupt the loop keeps waiting for tasks as long as workerRunning is
                // true.
                owner.workState = -1;
            }
        }
    }
}
