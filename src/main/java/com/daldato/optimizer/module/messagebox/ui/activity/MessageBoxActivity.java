package com.daldato.optimizer.module.messagebox.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The message box: the messages MsgBoxRecommendHandler filed ("msgbox" preferences, msg_ID and
 * time_ID), newest first.
 */
public class MessageBoxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences prefs = getSharedPreferences("msgbox", MODE_PRIVATE);
        List<String> ids = new ArrayList<String>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getKey().startsWith("msg_")) {
                ids.add(e.getKey().substring(4));
            }
        }
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(prefs.getLong("time_" + b, 0), prefs.getLong("time_" + a, 0));
            }
        });
        List<String> messages = new ArrayList<String>();
        for (String id : ids) {
            messages.add(prefs.getString("msg_" + id, ""));
        }
        if (messages.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.message_box_empty);
            setContentView(empty);
        } else {
            ListView list = new ListView(this);
            list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages));
            setContentView(list);
        }
    }
}
