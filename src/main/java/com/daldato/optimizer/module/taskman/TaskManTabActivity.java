package com.daldato.optimizer.module.taskman;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.IntentExtrasReader;
import ellanix.PreferenceChangeListener;
import ellanix.SettingsHelper;

/**
 * Task manager pages, picked by the extra "fragment_name":
 * "ProtectedList" - the apps a boost never stops (checked rows), kept by isProtected;
 * "SettingsFragment" - the boost settings, titled by the extra "setting_fragment_title".
 */
public class TaskManTabActivity extends BaseActivity implements ActionCallback, PreferenceChangeListener
{
    public static final String PAGE_PROTECTED_LIST = "ProtectedList";
    public static final String PAGE_SETTINGS = "SettingsFragment";

    private static final String PREFS = "taskman_protected";
    private static final String KEY_PACKAGES = "packages";

    private final List<String> packages = new ArrayList<String>();
    private final List<String> labels = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private DxPreference autoCleanPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_man_tab_activity);
        listView = (ListView) findViewById(R.id.list);
        autoCleanPreference = (DxPreference) findViewById(R.id.task_man_auto_clean);
        if (PAGE_SETTINGS.equals(IntentExtrasReader.getStringExtra(getIntent(), "fragment_name")))
        {
            int title = IntentExtrasReader.getIntExtra(getIntent(), "setting_fragment_title", 0);
            if (title != 0)
            {
                ActionBarUtils.setupTitleBar(this, R.id.titlebar, title, this);
            }
            else
            {
                ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.task_man_settings_title, this);
            }
            listView.setVisibility(View.GONE);
            findViewById(R.id.summary).setVisibility(View.GONE);
            autoCleanPreference.setChecked(SettingsHelper.isAutoCleanEnabled(this));
            autoCleanPreference.setOnPrefenceChangeListener(this);
        }
        else
        {
            ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.task_man_protected_title, this);
            autoCleanPreference.setVisibility(View.GONE);
            showProtectedList();
        }
    }

    private void showProtectedList()
    {
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, labels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                saveProtected();
            }
        });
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
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(context.getPackageName()))
                    {
                        continue;
                    }
                    apps.add(new String[] { pm.getApplicationLabel(info).toString(), info.packageName });
                }
                Collections.sort(apps, new java.util.Comparator<String[]>()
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
                        Set<String> saved = getProtected(context);
                        packages.clear();
                        labels.clear();
                        for (String[] app : apps)
                        {
                            labels.add(app[0]);
                            packages.add(app[1]);
                        }
                        adapter.notifyDataSetChanged();
                        for (int i = 0; i < packages.size(); i++)
                        {
                            listView.setItemChecked(i, saved.contains(packages.get(i)));
                        }
                    }
                });
            }
        }, "TaskManLoad").start();
    }

    private void saveProtected()
    {
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        Set<String> set = new HashSet<String>();
        for (int i = 0; i < packages.size(); i++)
        {
            if (checked != null && checked.get(i))
            {
                set.add(packages.get(i));
            }
        }
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putStringSet(KEY_PACKAGES, set).apply();
    }

    private static Set<String> getProtected(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return new HashSet<String>(prefs.getStringSet(KEY_PACKAGES, new HashSet<String>()));
    }

    /** True for an app the user protected from being stopped by a boost. */
    public static boolean isProtected(Context context, String packageName)
    {
        return getProtected(context).contains(packageName);
    }

    @Override
    public void onPreferenceChange(DxPreference preference, Object newValue)
    {
        if (preference == autoCleanPreference)
        {
            SettingsHelper.setAutoCleanEnabled(this, Boolean.TRUE.equals(newValue));
        }
    }

    @Override
    public void onFinish()
    {
        finish();
    }
}
