package ellanix;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back key on an anti-spam popup dismisses it fully.
 */
class DetailsKeyListener implements View.OnKeyListener {
    final AntispamPopupManager owner;

    DetailsKeyListener(AntispamPopupManager manager) {
        owner = manager;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            owner.removeDialogView(owner.dialogView, 0);
        }
        return true;
    }
}
