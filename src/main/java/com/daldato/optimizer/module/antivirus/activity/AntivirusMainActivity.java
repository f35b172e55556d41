package com.daldato.optimizer.module.antivirus.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;

import java.util.ArrayList;
import java.util.List;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.AntivirusManagerClient;
import ellanix.BaseActivity;
import ellanix.PackageEntry;

/**
 * Virus scan: the threats found by the last scan and a button that starts a new scan through the
 * antivirus service. Extra "av_launch_type": where the scan was asked from.
 */
public class AntivirusMainActivity extends BaseActivity implements ActionCallback
{
    /** startScan's answer when no antivirus service could be reached. */
    private static final int SCAN_UNAVAILABLE = 3;

    private final List<String> threats = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView statusView;
    private Button scanButton;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antivirus_main_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.antivirus_title, this);
        statusView = (TextView) findViewById(R.id.summary);
        loadingView = findViewById(R.id.loading);
        scanButton = (Button) findViewById(R.id.button);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, threats);
        listView.setAdapter(adapter);
        scanButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startScan();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        showResults();
    }

    /** Lists the threats the client holds from the last scan. */
    private void showResults()
    {
        List results = AntivirusManagerClient.getInstance(getApplicationContext()).getResults(0, Integer.MAX_VALUE);
        threats.clear();
        if (results != null)
        {
            for (Object o : results)
            {
                PackageEntry entry = (PackageEntry) o;
                threats.add(entry.packageName != null ? entry.packageName : entry.path);
            }
        }
        adapter.notifyDataSetChanged();
        statusView.setText(threats.isEmpty() ? getString(R.string.antivirus_safe)
                : getString(R.string.antivirus_threats, threats.size()));
    }

    private void startScan()
    {
        scanButton.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        statusView.setText(R.string.antivirus_scanning);
        final Context context = getApplicationContext();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final int result = AntivirusManagerClient.getInstance(context).startScan(true);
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
                        scanButton.setEnabled(true);
                        if (result == SCAN_UNAVAILABLE)
                        {
                            statusView.setText(R.string.antivirus_unavailable);
                        }
                        else
                        {
                            showResults();
                        }
                    }
                });
            }
        }, "AntivirusScan").start();
    }

    @Override
    public void onFinish()
    {
        finish();
    }
}
