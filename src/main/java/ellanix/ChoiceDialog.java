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
    private boolean checkable = true;

    public ChoiceDialog(Context context) {
        super(context);
    }

    /**
     * Whether the choices show a check mark; set before setItems. On by default.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setCancelButtonVisible(boolean visible) {
        if (visible) {
            setNegativeButton(R.string.cancel, null);
        } else {
            getNegativeButton().setVisibility(View.GONE);
        }
    }

    /**
     * The choices, as a list of string resource ids (Integer), in order.
     */
    public ChoiceDialog setItems(List itemIds) {
        int[] ids = new int[itemIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((Integer) itemIds.get(i)).intValue();
        }
        return setItems(ids);
    }

    /**
     * The choices, as string resource ids, in order.
     */
    public ChoiceDialog setItems(int[] itemIds) {
        List<CharSequence> items = new ArrayList<CharSequence>();
        for (int id : itemIds) {
            items.add(getContext().getText(id));
        }
        if (checkable) {
            listView = setSingleChoiceAdapter(new ArrayAdapter<CharSequence>(getContext(),
                    android.R.layout.simple_list_item_single_choice, items), -1);
        } else {
            listView = setAdapter(new ArrayAdapter<CharSequence>(getContext(),
                    android.R.layout.simple_list_item_1, items));
        }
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

    public void setSelectionListener(NetFlowSelectionListener listener) { setChoiceListener(listener); }
    public void setOnItemSelectedListener(NetFlowSelectionListener listener) { setChoiceListener(listener); }

    public void setOnChoiceSelectedListener(NetFlowSelectionListener listener) {
        setChoiceListener(listener);
    }
}
