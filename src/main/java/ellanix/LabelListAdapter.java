package ellanix;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The label names of the list popup; the last entry opens the custom-label input, any other
 * marks the number with that label.
 */
class LabelListAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {
    final AntispamPopupManager owner;

    LabelListAdapter(AntispamPopupManager manager, List labels) {
        super(manager.appContext, android.R.layout.simple_list_item_1, labels);
        owner = manager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.removeDialogView(owner.dialogView, 0);
        if (position == getCount() - 1) {
            owner.showCustomLabelInput();
        } else {
            owner.saveMarkedLabel(owner.phoneNumber, getItem(position));
            owner.refreshCallState(owner.appContext);
        }
    }
}
