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
import ellanix.VirusScanListener;

/**
 * Virus scan: the threats found by the last scan and a button that starts a new scan of the
 * installed apps through the antivirus service. Extra "av_launch_type": where the scan was asked from.
 */
public class AntivirusMainActivity extends BaseActivity implements ActionCallback
{
    /** scan's answer when no antivirus service could be reached. */
    private static final int SCAN_UNAVAILABLE = -1;

    /** Scan type of a run over the installed user apps. */
    private static final int SCAN_TYPE_APPS = 1;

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
                int id = AntivirusManagerClient.getInstance(context).scan(SCAN_TYPE_APPS, new ScanListener());
                if (id == SCAN_UNAVAILABLE)
                {
                    onScanEnded(true);
                }
            }
        }, "AntivirusScan").start();
    }

    /** Back on the UI thread: hides loading, re-enables the button and shows the outcome. */
    private void onScanEnded(final boolean unavailable)
    {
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
                if (unavailable)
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

    /** Hears the scan run; its end (complete or cancelled) refreshes the screen. */
    private class ScanListener implements VirusScanListener
    {
        public void onStageChanged(int stage) {}
        public void onStart() {}
        public void onTotal(int total) {}
        public void onBegin() {}
        public void onFinish(int code) {}
        public void onPending(int count) {}
        public void onItemScanned(String title, int progress) {}
        public void onProgress(int progress) {}

        public void onCancel()
        {
            onScanEnded(false);
        }

        public void onComplete()
        {
            onScanEnded(false);
        }

        /** 1: no item names wanted. */
        public int getState()
        {
            return 1;
        }
    }

    @Override
    public void onFinish()
    {
        finish();
    }
}
