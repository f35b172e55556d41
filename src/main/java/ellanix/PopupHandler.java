/*
 * Handles the manager's timed messages. Message 0 dismisses the popup fully. Message 1 detaches
 * the popup and adds it back with centre or bottom params, chosen by useCenteredLayout.
 */
package ellanix;

import android.os.Handler;
import android.os.Message;

class PopupHandler extends Handler {
    PopupHandler(AntispamPopupManager manager) {
        owner = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.removeDialogView(owner.dialogView, 0);
                break;
            case 1:
                // Type 1 keeps dialogView and the params, so the same view can be added again at
                // once.
                owner.removeDialogView(owner.dialogView, 1);
                if (owner.useCenteredLayout)
                    owner.addDialogView(owner.dialogView, owner.centerLayoutParams);
                else
                    owner.addDialogView(owner.dialogView, owner.bottomLayoutParams);
                break;
        }
    }

    final AntispamPopupManager owner;
}
