package ellanix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldato.optimizer.module.antispam.AntiSpamSettingsActivity;

/**
 * The main "Settings" tab of AntiSpamSettingsActivity: one row per sub-screen, each opened
 * through the activity.
 */
public class SettingsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final int[] ROWS = {
            R.string.antispam_settings_call, R.string.antispam_settings_sms,
            R.string.antispam_settings_float, R.string.antispam_settings_blacklist,
            R.string.antispam_settings_whitelist, R.string.antispam_settings_schedule,
            R.string.antispam_settings_mode
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.optimizer_settings_fragment2, container, false);
        String[] names = new String[ROWS.length];
        for (int i = 0; i < ROWS.length; i++) {
            names[i] = getString(ROWS[i]);
        }
        ListView list = (ListView) findViewById(R.id.settings_list);
        list.setAdapter(new ArrayAdapter<String>(inflater.getContext(),
                android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AntiSpamSettingsActivity host = (AntiSpamSettingsActivity) getActivity();
        switch (ROWS[position]) {
        case R.string.antispam_settings_call:
            host.showFragment("CallInterceptSettings");
            break;
        case R.string.antispam_settings_sms:
            host.showFragment("SMSInterceptSettings");
            break;
        case R.string.antispam_settings_float:
            host.showFragment("FloatingWidnowSettings");
            break;
        case R.string.antispam_settings_blacklist:
            host.showBlackList();
            break;
        case R.string.antispam_settings_whitelist:
            host.showWhiteList();
            break;
        case R.string.antispam_settings_schedule:
            host.showScheduleSettings();
            break;
        default:
            host.showModeSettings();
            break;
        }
    }
}
