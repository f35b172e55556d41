/*
 * Tracks taps in the label-list dialog. The last row, the extra entry loadListLabels appends,
 * opens the add-label dialog and closes this one. Any other row becomes the selected label and
 * index, and the list redraws to show the choice.
 */
package ellanix;

import android.view.View;
import android.widget.AdapterView;

import com.daldato.optimizer.module.antispam.spamcall.model.StrangerLogsViewItem;

class LabelListClickListener implements AdapterView.OnItemClickListener {

    final StrangerLogsFragment fragment;
    final StrangerLogsViewItem item;
    final AlertDialogBuilder dialog;

    LabelListClickListener(StrangerLogsFragment fragment, StrangerLogsViewItem item, AlertDialogBuilder dialog) {
        this.fragment = fragment;
        this.item = item;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == fragment.labelListAdapter.getCount() - 1) {
            fragment.showAddLabelDialog(item);
            dialog.dismiss();
        } else {
            fragment.selectedLabel = (String) fragment.labelListItems.get(position);
            fragment.selectedIndex = position;
            fragment.labelListAdapter.notifyDataSetChanged();
        }
    }
}
