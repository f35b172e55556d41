package com.daldato.optimizer.module.mms.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.Telephony;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldato.optimizer.R;

import java.util.ArrayList;
import java.util.HashSet;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;

/**
 * The app's SMS inbox: one row per conversation, its address and latest message, newest first,
 * read from the system SMS provider.
 */
public class ConversationList extends BaseActivity implements ActionCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_list);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.conversation_list_title, this);
        ListView list = (ListView) findViewById(android.R.id.list);
        list.setEmptyView(findViewById(android.R.id.empty));
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                loadConversations()));
    }

    private ArrayList<String> loadConversations() {
        ArrayList<String> rows = new ArrayList<String>();
        HashSet<Long> threads = new HashSet<Long>();
        Cursor cursor = getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] {
                Telephony.Sms.THREAD_ID, Telephony.Sms.ADDRESS, Telephony.Sms.BODY
        }, null, null, Telephony.Sms.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            return rows;
        }
        try {
            while (cursor.moveToNext()) {
                if (threads.add(cursor.getLong(0))) {
                    rows.add(cursor.getString(1) + ": " + cursor.getString(2));
                }
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    @Override
    public void onFinish() {
        finish();
    }
}
