package com.daldato.optimizer.module.appmgr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

/**
 * Notification management: the installed apps; tapping one opens the system page where its
 * notifications are turned off or on. Extra "extra.from".
 */
public class NotifyManagementActivity extends BaseActivity implements ActionCallback
{
    /** The home screen's layout type; 11 is the layout without the notification entry. */
    private static int homeLayoutType;

    private final List<String> packages = new ArrayList<String>();
    private final List<String> labels = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView summaryView;

    public static void setHomeLayoutType(int type)
    {
        homeLayoutType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_management_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.notify_management_title, this);
        summaryView = (TextView) findViewById(R.id.summary);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                openNotificationSettings(packages.get(position));
            }
        });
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
                final List<String[]> apps = new ArrayList<String[]>();
                for (ApplicationInfo info : pm.getInstalledApplications(0))
                {
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                    {
                        continue;
                    }
                    apps.add(new String[] { pm.getApplicationLabel(info).toString(), info.packageName });
                }
                Collections.sort(apps, new Comparator<String[]>()
                {
                    @Override
                    public int compare(String[] a, String[] b)
                    {
                        return a[0].compareToIgnoreCase(b[0]);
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
                        packages.clear();
                        labels.clear();
                        for (String[] app : apps)
                        {
                            labels.add(app[0]);
                            packages.add(app[1]);
                        }
                        adapter.notifyDataSetChanged();
                        summaryView.setText(getString(R.string.notify_management_summary, apps.size()));
                    }
                });
            }
        }, "NotifyManagementLoad").start();
    }

    /** The system page of the app's notifications (its details page before Android 8). */
    private void openNotificationSettings(String packageName)
    {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        }
        else
        {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        }
        launchActivity(intent);
    }

    @Override
    public void onFinish()
    {
        finish();
    }
}
