package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.saveflow.SaveFlowMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.IntentExtrasReader;

/**
 * Network use of the apps: every app allowed on the network, ranked by the bytes it moved since
 * boot, with the firewall (the save-flow screen, which blocks apps from the network) one tap away.
 * Opened on the firewall by "tab" 2 or the action START_FIREWALL.
 */
public class NetFlowUnleashedMainActivity extends BaseActivity implements ActionCallback
{
    public static final String ACTION_START_FIREWALL = "com.daldato.optimizer.action.START_FIREWALL";

    private final List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private View loadingView;
    private TextView summaryView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netflow_unleashed_main_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.netflow_unleashed_title, this);
        summaryView = (TextView) findViewById(R.id.summary);
        loadingView = findViewById(R.id.loading);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openFirewall();
            }
        });
        showFirewallTip(getIntent());
        load();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        showFirewallTip(intent);
    }

    /** Opened on the firewall: its tip is shown above the list. */
    private void showFirewallTip(Intent intent)
    {
        boolean firewall = ACTION_START_FIREWALL.equals(intent.getAction())
                || IntentExtrasReader.getIntExtra(intent, "tab", 0) == 2;
        findViewById(R.id.tip).setVisibility(firewall ? View.VISIBLE : View.GONE);
    }

    private void openFirewall()
    {
        Intent intent = new Intent(this, SaveFlowMainActivity.class);
        launchActivity(intent);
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
                PackageManager pm = context.getPackageManager();
                final List<Object[]> apps = new ArrayList<Object[]>();
                long total = 0;
                for (ApplicationInfo info : pm.getInstalledApplications(0))
                {
                    if (pm.checkPermission(android.Manifest.permission.INTERNET, info.packageName)
                            != PackageManager.PERMISSION_GRANTED)
                    {
                        continue;
                    }
                    long rx = TrafficStats.getUidRxBytes(info.uid);
                    long tx = TrafficStats.getUidTxBytes(info.uid);
                    long bytes = (rx > 0 ? rx : 0) + (tx > 0 ? tx : 0);
                    total += bytes;
                    apps.add(new Object[] { pm.getApplicationLabel(info).toString(), Long.valueOf(bytes) });
                }
                Collections.sort(apps, new Comparator<Object[]>()
                {
                    @Override
                    public int compare(Object[] a, Object[] b)
                    {
                        return ((Long) b[1]).compareTo((Long) a[1]);
                    }
                });
                final List<String> lines = new ArrayList<String>();
                for (Object[] app : apps)
                {
                    lines.add(app[0] + "  " + Formatter.formatFileSize(context, (Long) app[1]));
                }
                final long totalBytes = total;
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
                        summaryView.setText(getString(R.string.netflow_unleashed_summary, lines.size(),
                                Formatter.formatFileSize(context, totalBytes)));
                    }
                });
            }
        }, "NetFlowUnleashedLoad").start();
    }

    @Override
    public void onFinish()
    {
        finish();
    }
}
