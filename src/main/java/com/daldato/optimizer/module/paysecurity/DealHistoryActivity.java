package com.daldato.optimizer.module.paysecurity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;

import java.util.ArrayList;
import java.util.List;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.DataManager;
import ellanix.PayLogRecord;

/**
 * Payment history: the payments made while payment protection was on, newest first as the
 * protection logged them (app or site, address and time).
 */
public class DealHistoryActivity extends BaseActivity implements ActionCallback
{
    private final List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView summaryView;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deal_history_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.deal_history_title, this);
        summaryView = (TextView) findViewById(R.id.summary);
        loadingView = findViewById(R.id.loading);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        load();
    }

    private void load()
    {
        loadingView.setVisibility(View.VISIBLE);
        final Context context = getApplicationContext();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                List logs = DataManager.getInstance(context).getLogs();
                final List<String> lines = new ArrayList<String>();
                if (logs != null)
                {
                    for (Object o : logs)
                    {
                        PayLogRecord log = (PayLogRecord) o;
                        String name = TextUtils.isEmpty(log.name) ? log.address : log.name;
                        String time = "";
                        try
                        {
                            time = DateFormat.format("yyyy-MM-dd kk:mm", Long.parseLong(log.time)).toString();
                        }
                        catch (NumberFormatException e)
                        {
                            // a log without a readable time shows none
                        }
                        lines.add(name + "\n" + log.address + "  " + time);
                    }
                }
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (isFinishing())
                        {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        rows.clear();
                        rows.addAll(lines);
                        adapter.notifyDataSetChanged();
                        summaryView.setText(lines.isEmpty() ? getString(R.string.deal_history_empty)
                                : getString(R.string.deal_history_count, lines.size()));
                    }
                });
            }
        }, "DealHistoryLoad").start();
    }

    @Override
    public void onFinish()
    {
        finish();
    }
}
