package ellanix;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;
import com.daldato.optimizer.module.antispam.spamsms.model.KeywordsViewItem;

import java.util.ArrayList;

/**
 * The "SmsKeywordsList" tab: the user's SMS keywords (path "keywords"); the button adds one,
 * tapping a keyword offers to delete it.
 */
public class SmsKeywordsFragment extends BaseFragment implements View.OnClickListener {
    static final Uri URI = Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "keywords");

    final ArrayList keywords = new ArrayList();
    private KeywordsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.antispam_list_fragment, container, false);
        Button add = (Button) findViewById(R.id.list_add);
        add.setText(R.string.antispam_keywords_add);
        add.setOnClickListener(this);
        adapter = new KeywordsAdapter(this, inflater.getContext());
        ListView list = (ListView) findViewById(R.id.settings_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(adapter);
        reload();
        return rootView;
    }

    void reload() {
        keywords.clear();
        Cursor cursor = getActivity().getContentResolver().query(URI, new String[] {"_id", "keywords"},
                null, null, "_id");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    keywords.add(new KeywordsViewItem(cursor.getLong(0), cursor.getString(1)));
                }
            } finally {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Adds a keyword typed by the user; blank or already listed keywords are not added. */
    @Override
    public void onClick(View v) {
        final EditText input = new EditText(getActivity());
        new AlertDialog.Builder(getActivity()).setTitle(R.string.antispam_keywords_add).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addKeyword(input.getText().toString().trim());
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    void addKeyword(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        for (Object item : keywords) {
            if (word.equals(((KeywordsViewItem) item).getKeywords())) {
                return;
            }
        }
        ContentValues values = new ContentValues();
        values.put("keywords", word);
        getActivity().getContentResolver().insert(URI, values);
        reload();
    }

    void onKeywordsItemClick(final KeywordsViewItem item) {
        new AlertDialog.Builder(getActivity()).setMessage(item.getKeywords())
                .setPositiveButton(R.string.antispam_list_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().getContentResolver().delete(URI, "_id = ?",
                                new String[] {String.valueOf(item.getId())});
                        reload();
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }
}
