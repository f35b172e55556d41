package com.daldato.optimizer.module.accelerate;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;

import java.util.ArrayList;
import java.util.List;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.AppCacheManager;
import ellanix.AppInfo2;
import ellanix.BaseActivity;
import ellanix.MemoryInfo;
import ellanix.OomScoreUtils;
import ellanix.PackageHelper;

/**
 * Phone boost: shows the memory in use and the background apps that can be stopped, and stops
 * them all on "Boost". Extras: "extra.from", "extra.NOTIFI_FUN_INTENT".
 */
public class PhoneAccActivity extends BaseActivity implements ActionCallback
{
    private final List<AppInfo2> apps = new ArrayList<AppInfo2>();
    private final List<String> labels = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView memoryView;
    private TextView summaryView;
    private Button boostButton;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_acc_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.phone_acc_title, this);
        memoryView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);
        loadingView = findViewById(R.id.loading);
        boostButton = (Button) findViewById(R.id.button);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels);
        listView.setAdapter(adapter);
        boostButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boost();
            }
        });
        scan();
    }

    /** Loads the running apps that can be stopped. */
    private void scan()
    {
        boostButton.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        showMemory();
        final Context context = getApplicationContext();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final List<AppInfo2> found = AppCacheManager.getInstance(context).scan(true, false, false, null);
                final List<String> names = new ArrayList<String>();
                PackageManager pm = context.getPackageManager();
                for (AppInfo2 app : found)
                {
                    String name = app.packageName;
                    try
                    {
                        ApplicationInfo info = pm.getApplicationInfo(app.packageName, 0);
                        name = pm.getApplicationLabel(info).toString();
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        // keep the package name
                    }
                    names.add(name);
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
                        apps.clear();
                        apps.addAll(found);
                        labels.clear();
                        labels.addAll(names);
                        adapter.notifyDataSetChanged();
                        loadingView.setVisibility(View.GONE);
                        summaryView.setText(getString(R.string.phone_acc_found, apps.size()));
                        boostButton.setEnabled(!apps.isEmpty());
                    }
                });
            }
        }, "PhoneAccScan").start();
    }

    /** Stops every listed app and shows the memory freed. */
    private void boost()
    {
        boostButton.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        final Context context = getApplicationContext();
        final List<AppInfo2> toKill = new ArrayList<AppInfo2>(apps);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                int availBefore = MemoryInfo.read()[0];
                SparseIntArray priorities = OomScoreUtils.getScores();
                for (AppInfo2 app : toKill)
                {
                    PackageHelper.killProcess(context, app.packageName, priorities);
                }
                final int freed = Math.max(0, MemoryInfo.read()[0] - availBefore);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (isFinishing())
                        {
                            return;
                        }
                        apps.clear();
                        labels.clear();
                        adapter.notifyDataSetChanged();
                        loadingView.setVisibility(View.GONE);
                        showMemory();
                        summaryView.setText(getString(R.string.phone_acc_freed,
                                Formatter.formatFileSize(PhoneAccActivity.this, freed * 1024L)));
                    }
                });
            }
        }, "PhoneAccBoost").start();
    }

    /** Memory in use, as a percentage of the total. */
    private void showMemory()
    {
        int[] mem = MemoryInfo.read();
        int percent = mem[1] > 0 ? (int) (100L * (mem[1] - mem[0]) / mem[1]) : 0;
        memoryView.setText(getString(R.string.phone_acc_memory, percent));
    }

    @Override
    public void onFinish()
    {
        finish();
    }
}
