/*
 * Tracks taps in the label grid. The last cell clears the current selection and swaps this dialog
 * for the label-list dialog, while any other cell becomes the fragment's selectedLabel. In both
 * cases the grid adapter then highlights the tapped position.
 */
package ellanix;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.daldato.optimizer.module.antispam.spamcall.model.StrangerLogsViewItem;

class LabelGridClickListener implements AdapterView.OnItemClickListener {

    final StrangerLogsFragment fragment;
    final GridView grid;
    final StrangerLogsViewItem item;
    final AlertDialogBuilder dialog;

    LabelGridClickListener(StrangerLogsFragment fragment, GridView grid, StrangerLogsViewItem item, AlertDialogBuilder dialog) {
        this.fragment = fragment;
        this.grid = grid;
        this.item = item;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position count minus one is treated as the add entry that loadGridLabels appends to
        // labelGridItems.
        if (position == grid.getCount() - 1) {
            fragment.selectedIndex = -1;
            if (fragment.selectedLabel != null) {
                fragment.selectedLabel = null;
            }
            fragment.showLabelList(item);
            dialog.dismiss();
        } else {
            fragment.selectedLabel = (String) fragment.labelGridItems.get(position);
        }

        fragment.labelGridAdapter.setSelectedPosition(position);
        fragment.labelGridAdapter.notifyDataSetChanged();
    }
}
