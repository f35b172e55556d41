/*
 * Starts a new SafeUrlLoadTask for the listener's page when run.
 */
package ellanix;

class StartLoadTaskRunnable implements Runnable {
    final AppListListener task;

    StartLoadTaskRunnable(AppListListener listener) {
        task = listener;
    }

    public void run() {
        new SafeUrlLoadTask(task.owner).execute();
    }
}
