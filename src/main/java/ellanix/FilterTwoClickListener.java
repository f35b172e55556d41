/*
 * Stores choice 2 on the NetFlowDialog, notifies it through onSelectionChanged, then dismisses the
 * popup. The field is set first so the callback sees the new value.
 */
package ellanix;

import android.view.View;

class FilterTwoClickListener implements View.OnClickListener {
    final NetFlowDialog host;
    
    final AnchoredPopup dialog;

    FilterTwoClickListener(NetFlowDialog netFlowDialog, AnchoredPopup popup) {
        super();
        host = netFlowDialog;
        dialog = popup;
    }

    public void onClick(View view) {
        host.selection = 2;

        host.onSelectionChanged(host.selection);
        dialog.dismiss();
    }
}
