package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.IntentExtrasReader;
import ellanix.SaveFlowClickListener;
import ellanix.TrafficDetailClickListener;
import ellanix.TrafficDetailItem;

/**
 * Where the data went: the used total the caller passes ("total", bytes) and the apps that moved
 * data, largest first. A row's buttons leave its traffic out of the shown total (1) or count it
 * again (2). The save-flow button opens the data saver.
 * Extras: "total", "date", "extra.netflow.card", "extra.from".
 */
public class NetFlowTrafficDetailActivity extends BaseActivity implements ActionCallback
{
    private final List<TrafficDetailItem> items = new ArrayList<TrafficDetailItem>();
    private long total;
    private TextView totalView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netflow_traffic_detail_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.netflow_traffic_detail_title, this);
        total = IntentExtrasReader.getLongExtra(getIntent(), "total", 0L);
        totalView = (TextView) findViewById(R.id.summary);
        findViewById(R.id.button).setOnClickListener(new SaveFlowClickListener(this));
        final TrafficDetailClickListener rowListener = new TrafficDetailClickListener(this);
        adapter = new BaseAdapter()
        {
            @Override
            public int getCount()
            {
                return items.size();
            }

            @Override
            public Object getItem(int position)
            {
                return items.get(position);
            }

            @Override
            public long getItemId(int position)
            {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent)
            {
                if (view == null)
                {
                    view = LayoutInflater.from(NetFlowTrafficDetailActivity.this)
                            .inflate(R.layout.netflow_traffic_detail_item, parent, false);
                }
                TrafficDetailItem item = items.get(position);
                ((TextView) view.findViewById(R.id.name)).setText(item.label);
                ((TextView) view.findViewById(R.id.size)).setText(
                        Formatter.formatFileSize(NetFlowTrafficDetailActivity.this, item.bytes));
                View exclude = view.findViewById(R.id.traffic_detail_exclude);
                View include = view.findViewById(R.id.traffic_detail_include);
                exclude.setTag(item);
                include.setTag(item);
                exclude.setOnClickListener(rowListener);
                include.setOnClickListener(rowListener);
                exclude.setVisibility(item.excluded ? View.GONE : View.VISIBLE);
                include.setVisibility(item.excluded ? View.VISIBLE : View.GONE);
                return view;
            }
        };
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        showTotal();
        load();
    }

    private void load()
    {
        final Context context = getApplicationContext();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                PackageManager pm = context.getPackageManager();
                final List<TrafficDetailItem> found = new ArrayList<TrafficDetailItem>();
                for (ApplicationInfo info : pm.getInstalledApplications(0))
                {
                    long rx = TrafficStats.getUidRxBytes(info.uid);
                    long tx = TrafficStats.getUidTxBytes(info.uid);
                    long bytes = (rx > 0 ? rx : 0) + (tx > 0 ? tx : 0);
                    if (bytes <= 0)
                    {
                        continue;
                    }
                    TrafficDetailItem item = new TrafficDetailItem();
                    item.label = pm.getApplicationLabel(info).toString();
                    item.bytes = bytes;
                    found.add(item);
                }
                Collections.sort(found, new Comparator<TrafficDetailItem>()
                {
                    @Override
                    public int compare(TrafficDetailItem a, TrafficDetailItem b)
                    {
                        return a.bytes < b.bytes ? 1 : (a.bytes == b.bytes ? 0 : -1);
                    }
                });
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (isFinishing())
                        {
                            return;
                        }
                        items.clear();
                        items.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }, "TrafficDetailLoad").start();
    }

    private void showTotal()
    {
        totalView.setText(getString(R.string.netflow_traffic_detail_total, Formatter.formatFileSize(this, Math.max(0L, total))));
    }

    /** Leaves the item's traffic out of the shown total (1) or counts it again (2). */
    public static void adjustTrafficNumber(NetFlowTrafficDetailActivity activity, TrafficDetailItem item, int op)
    {
        if (op == 1 && !item.excluded)
        {
            item.excluded = true;
            activity.total -= item.bytes;
        }
        else if (op == 2 && item.excluded)
        {
            item.excluded = false;
            activity.total += item.bytes;
        }
        activity.showTotal();
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinish()
    {
        finish();
    }
}
