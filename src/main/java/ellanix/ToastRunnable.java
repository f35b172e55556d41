package ellanix;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    final ScoreTaskManager manager;
    final String text;

    ToastRunnable(final ScoreTaskManager scoreTaskManager, final String message) {
        manager = scoreTaskManager;
        text = message;
    }

    public void run() {
        ToastUtil.showToast(manager.context, text, Toast.LENGTH_SHORT);
    }
}
