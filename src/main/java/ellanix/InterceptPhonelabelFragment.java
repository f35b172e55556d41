package ellanix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The "InterceptPhonelabelSettings" tab: one switch per phone label; a label turned off is
 * ignored (DeviceUtil.setLabelIgnored), so calls with it are neither shown nor acted on.
 */
public class InterceptPhonelabelFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView list;
    private ArrayList indexes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.optimizer_settings_fragment2, container, false);
        indexes = PhoneLabelStore.getLabelIndexes(inflater.getContext());
        ArrayList<String> names = new ArrayList<String>();
        for (Object index : indexes) {
            names.add(PhoneLabelStore.getLabelName(((Integer) index).intValue()));
        }
        list = (ListView) findViewById(R.id.settings_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(inflater.getContext(),
                android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < indexes.size(); i++) {
            list.setItemChecked(i, !DeviceUtil.isLabelIgnored(inflater.getContext(),
                    ((Integer) indexes.get(i)).intValue()));
        }
        list.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceUtil.setLabelIgnored(getActivity(), ((Integer) indexes.get(position)).intValue(),
                !list.isItemChecked(position));
    }
}
