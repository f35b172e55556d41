package ellanix;

class TaskRunnable implements Runnable {

    final TaskManager manager;
    final Runnable callback;
    final boolean needConfirm;

    TaskRunnable(final TaskManager taskManager, final Runnable runnable, final boolean confirm) {
        manager = taskManager;
        callback = runnable;
        needConfirm = confirm;
    }

    public void run() {
        manager.saveTaskState();
        if (NetworkUtils2.getNetworkType(manager.appContext) == -1) {
            if (callback != null) {
                callback.run();
            }
        } else {
            final TaskSyncManager syncController = manager.taskRepository;
            final int taskState = syncController.uploadUserInfo(manager.appContext, needConfirm);
            if (taskState == 434) {
                manager.refreshTasks();
            }
            if (callback != null) {
                callback.run();
            }
        }
    }
}
