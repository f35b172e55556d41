/*
 * Worker thread started by UninstallConfirmClickListener2. It cleans the stored group through
 * cleanGroupItems with value 2, then shows a short toast with the size the listener was given,
 * formatted.
 */
package ellanix;

import android.widget.Toast;

import com.daldato.optimizer.module.space.UninstalledAppTrashDialog;

class UninstallTrashThread extends Thread {
    final UninstallConfirmClickListener2 owner;

    UninstallTrashThread(UninstallConfirmClickListener2 listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        UninstalledAppTrashDialog.cleanGroupItems(owner.dialog, owner.group, 2);
        String sizeStr = SizeFormatter3.formatSize(owner.sizeBytes, true);
        AppContextHolder.showToast(owner.dialog.getString(R.string.cleaned, new Object[] { sizeStr }), Toast.LENGTH_SHORT);
    }
}
