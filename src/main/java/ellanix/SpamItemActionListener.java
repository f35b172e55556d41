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

    @Override
    public void onSelected(int position) {
        int key = ((Integer) options.get(position)).intValue();
        SpamSmsItem detail = (SpamSmsItem) adapter.owner.smsItems.get(this.position);
        if (key == 2131689891) {
            int kind = detail.getKind();
            if (kind == 2) {
                SpamSmsListFragment.invokeShowRetryDialog(adapter.owner, adapter.context, number, this.position);
            } else if (kind == 1) {
                adapter.owner.showConfirmDialog(adapter.context, number, this.position);
            }
        } else if (key == 2131689732) {
            if (adapter.owner.spamDb.delete(itemId)) {
                adapter.owner.smsItems.remove(this.position);
                adapter.owner.handler.sendEmptyMessage(100);
                AppContextHolder.showToast(2131689721, Toast.LENGTH_SHORT);
            } else {
                AppContextHolder.showToast(2131689719, Toast.LENGTH_SHORT);
            }
        } else if(key == 2131689729){
            SmsUtil.addContact(adapter.context, number);
        } else if(key == 2131689736) {
            SmsUtil.forward(adapter.context, number);
        } else if(key == 2131689731) {
            SmsUtil.call(adapter.context, number);
        } else if(key == 2131689730){
            adapter.owner.onItemAction(adapter.context, number);
        }
    }
}
