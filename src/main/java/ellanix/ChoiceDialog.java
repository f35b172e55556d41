package ellanix;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with a title and a list of choices, one of them checked. Tapping a choice closes the
 * dialog and tells the listener its index (also when it is the checked one).
 */
public class ChoiceDialog extends AlertDialogBuilder {
    private ListView listView;
    private NetFlowSelectionListener listener;

    public ChoiceDialog(Context context) {
        super(context);
    }

    /**
     * The choices, as string resource ids, in order.
     */
    public ChoiceDialog setItems(int[] itemIds) {
        List<CharSequence> items = new ArrayList<CharSequence>();
        for (int id : itemIds) {
            items.add(getContext().getText(id));
        }
        listView = setSingleChoiceAdapter(new ArrayAdapter<CharSequence>(getContext(),
                android.R.layout.simple_list_item_single_choice, items), -1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onSelected(position);
                }
            }
        });
        return this;
    }

    public ChoiceDialog setCheckedItem(int index) {
        if (listView != null && index >= 0 && index < listView.getCount()) {
            listView.setItemChecked(index, true);
            listView.setSelection(index);
        }
        return this;
    }

    public void setChoiceListener(NetFlowSelectionListener listener) {
        this.listener = listener;
    }

    public void setOnChoiceSelectedListener(NetFlowSelectionListener listener) {
        setChoiceListener(listener);
    }
}
