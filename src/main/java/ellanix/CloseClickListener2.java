/*
 * Click handler that dismisses the manager's current popup fully, with type 0, clearing its view
 * references.
 */
package ellanix;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    CloseClickListener2(AntispamPopupManager manager) {
        owner = manager;
    }

    @Override
    public void onClick(View v) {
        owner.removeDialogView(owner.dialogView, 0);
    }

    final AntispamPopupManager owner;
}
