package ellanix;

class CallbackRunnable implements Runnable {

    final TaskManager manager;
    final Runnable callback;

    CallbackRunnable(final TaskManager taskManager, final Runnable runnable) {
        manager = taskManager;
        callback = runnable;
    }

    public void run() {
        manager.refreshTasks();
        if (callback != null) {
            callback.run();
        }
    }
}
