package ellanix;

class DismissRunnable implements Runnable {

    final ScoreTaskManager manager;

    DismissRunnable(final ScoreTaskManager scoreTaskManager) {
        manager = scoreTaskManager;
    }

    public void run() {
        manager.handler.obtainMessage(1).sendToTarget();
    }
}
