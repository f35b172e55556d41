package ellanix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LoginDialogHandler extends Handler {

    final ScoreTaskManager manager;

    LoginDialogHandler(final ScoreTaskManager scoreTaskManager, final Looper looper) {
        super(looper);
        manager = scoreTaskManager;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                manager.finishTask(9);
                if (manager.loginDialog != null && manager.loginDialog.isShowing()) {
                    manager.loginDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
