package ellanix;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;

/**
 * The "Data" tab: how many blocked SMS and blocked calls are stored; tapping a row offers to
 * clear that store.
 */
public class DataSettingsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String[] PATHS = {"spamsms", "spamcall"};
    private static final int[] ROWS = {R.string.antispam_data_sms, R.string.antispam_data_calls};
    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.optimizer_settings_fragment2, container, false);
        list = (ListView) findViewById(R.id.settings_list);
        list.setOnItemClickListener(this);
        reload();
        return rootView;
    }

    static Uri uri(int row) {
        return Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, PATHS[row]);
    }

    static int count(ContentResolver resolver, int row) {
        Cursor cursor = resolver.query(uri(row), new String[] {"_id"}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    void reload() {
        String[] rows = new String[ROWS.length];
        for (int i = 0; i < ROWS.length; i++) {
            rows[i] = getString(ROWS[i], count(getActivity().getContentResolver(), i));
        }
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        new AlertDialog.Builder(getActivity()).setMessage(R.string.antispam_data_clear)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().getContentResolver().delete(uri(position), null, null);
                        reload();
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }
}
