package ellanix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The "ModeSettings" tab: the anti-spam interception switch and the missed-call reminder switch.
 */
public class ModeSettingsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.optimizer_settings_fragment2, container, false);
        Context ctx = inflater.getContext();
        list = (ListView) findViewById(R.id.settings_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_multiple_choice,
                new String[] {getString(R.string.antispam_mode_intercept),
                        getString(R.string.antispam_mode_missed_call)}));
        list.setItemChecked(0, AntiSpamSettings.getInstance(ctx).isEnabled());
        list.setItemChecked(1, DeviceUtil.isMissedCallEnabled(ctx));
        list.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean checked = list.isItemChecked(position);
        if (position == 0) {
            AntiSpamSettings.getInstance(getActivity()).setEnabled(checked);
        } else {
            DeviceUtil.setMissedCallEnabled(getActivity(), checked);
        }
    }
}
