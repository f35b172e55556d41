package ellanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldato.optimizer.module.antispam.TimeModeSettingsActivity;

/**
 * The "ScheduleSettings" tab: shows whether time mode is on; its row opens the time-mode
 * settings screen.
 */
public class ScheduleSettingsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.optimizer_settings_fragment2, container, false);
        list = (ListView) findViewById(R.id.settings_list);
        list.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean on = AntiSpamSettings.getInstance(getActivity()).isTimeModeEnabled();
        String row = getString(R.string.antispam_schedule_row,
                getString(on ? R.string.antispam_state_on : R.string.antispam_state_off));
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                new String[] {row}));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        launchActivity(new Intent(getActivity(), TimeModeSettingsActivity.class));
    }
}
