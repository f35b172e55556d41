package ellanix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.daldato.optimizer.engine.antispam.model.BlackWhiteNumber;
import com.daldato.optimizer.module.antispam.ContactSelectActivity;

import java.util.ArrayList;

/**
 * The "BlackList" tab: the numbers on the black list. The button adds numbers picked in
 * ContactSelectActivity; tapping a number offers to take it off.
 */
public class BlackListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private static final int REQUEST_CONTACTS = 1;

    final ArrayList<BlackWhiteNumber> numbers = new ArrayList<BlackWhiteNumber>();
    private ListView list;

    /** The list type shown: BlackWhiteNumber.BLACK_NUMBER here. */
    protected int getListType() {
        return BlackWhiteNumber.BLACK_NUMBER;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.antispam_list_fragment, container, false);
        Button add = (Button) findViewById(R.id.list_add);
        add.setText(R.string.antispam_list_add);
        add.setOnClickListener(this);
        list = (ListView) findViewById(R.id.settings_list);
        list.setOnItemClickListener(this);
        reload();
        return rootView;
    }

    void reload() {
        numbers.clear();
        ArrayList<String> rows = new ArrayList<String>();
        Cursor cursor = getActivity().getContentResolver().query(BlacklistManager.URI, null, "type = ?",
                new String[] {String.valueOf(getListType())}, "date DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    BlackWhiteNumber number = BlackWhiteNumber.create(cursor);
                    numbers.add(number);
                    rows.add(TextUtils.isEmpty(number.getRemark()) ? number.getNumber()
                            : number.getRemark() + "  " + number.getNumber());
                }
            } finally {
                cursor.close();
            }
        }
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(new Intent(getActivity(), ContactSelectActivity.class), REQUEST_CONTACTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CONTACTS || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> picked = data.getStringArrayListExtra("data");
        if (picked == null) {
            return;
        }
        BlacklistManager manager = new BlacklistManager(getActivity());
        for (String number : picked) {
            if (getListType() == BlackWhiteNumber.WHITE_NUMBER) {
                manager.addToWhitelist(number, null);
            } else {
                manager.addToBlacklist(number, null);
            }
        }
        reload();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final BlackWhiteNumber number = numbers.get(position);
        new AlertDialog.Builder(getActivity()).setMessage(number.getNumber())
                .setPositiveButton(R.string.antispam_list_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().getContentResolver().delete(
                                ContentUris.withAppendedId(BlacklistManager.URI, number.getId()), null, null);
                        reload();
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }
}
