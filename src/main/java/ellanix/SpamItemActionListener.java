/*
 * Carries out a choice from the long-press menu built by SpamSmsListAdapter. The options list maps
 * the chosen menu index to a string resource id, and that id selects the action. The captured
 * position indexes the fragment's smsItems, and the captured number and database id are passed to
 * the action.
 */
package ellanix;

import android.widget.Toast;

import java.util.ArrayList;

class SpamItemActionListener implements NetFlowSelectionListener {
    final SpamSmsListAdapter adapter;
    final ArrayList options;
    final int position;
    final String number;
    final int itemId;

    SpamItemActionListener(SpamSmsListAdapter adapter, ArrayList options,
                           int position, String number, int itemId) {
        this.adapter = adapter;
        this.options = options;
        this.position = position;
        this.number = number;
        this.itemId = itemId;
    }

    /**
     * The parameter position is the menu index; the field this.position is the list row.
     */
    @Override
    public void onSelected(int position) {
        int key = ((Integer) options.get(position)).intValue();
        SpamSmsItem detail = (SpamSmsItem) adapter.owner.smsItems.get(this.position);
        if (key == R.string.antispam_sms_menu_not_spam) {
            // "Not spam" branches on the record type: type 2 opens the retry dialog, type 1 opens
            // the confirm dialog with its trust checkbox, and any other type does nothing.
            int kind = detail.getKind();
            if (kind == 2) {
                SpamSmsListFragment.invokeShowRetryDialog(adapter.owner, adapter.context, number, this.position);
            } else if (kind == 1) {
                adapter.owner.showConfirmDialog(adapter.context, number, this.position);
            }
        } else if (key == R.string.antispam_sms_menu_delete) {
            // The row is removed and message 100 sent only when the database delete returns true;
            // otherwise only the failure toast appears.
            if (adapter.owner.spamDb.delete(itemId)) {
                adapter.owner.smsItems.remove(this.position);
                adapter.owner.handler.sendEmptyMessage(100);
                AppContextHolder.showToast(R.string.antispam_sms_deleted, Toast.LENGTH_SHORT);
            } else {
                AppContextHolder.showToast(R.string.antispam_sms_delete_failed, Toast.LENGTH_SHORT);
            }
        } else if(key == R.string.antispam_sms_menu_add_contact){
            SmsUtil.addContact(adapter.context, number);
        } else if(key == R.string.antispam_sms_menu_forward) {
            SmsUtil.forward(adapter.context, number);
        } else if(key == R.string.antispam_sms_menu_call) {
            SmsUtil.call(adapter.context, number);
        } else if(key == R.string.antispam_sms_menu_trust){
            adapter.owner.onItemAction(adapter.context, number);
        }
    }
}
