package com.daldato.optimizer.module.billguard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import ellanix.BaseActivity;
import ellanix.WhiteListAdapter;
import ellanix.WhiteListLoadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The bill-guard white list: the apps left out of cost monitoring (monitor list type 1), each
 * with a remove button. WhiteListLoadTask fills monitorItems and posts 10002; a removal posts 10003.
 */
public class WhiteListActivity extends BaseActivity {
    public List monitorItems = new ArrayList();
    private WhiteListAdapter adapter;
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10002 || msg.what == 10003) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    public static Handler getHandler(WhiteListActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new WhiteListAdapter(this);
        listView.setAdapter(adapter);
        setContentView(listView);
        new WhiteListLoadTask(this).execute();
    }
}
