package com.daldato.optimizer.module.appmgr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;

/**
 * Installation packages: the APK files on the external storage, with their sizes; the checked ones
 * are deleted. The caller gets back the remaining count and size ("apk_amount_update_request",
 * "apk_size_update_request"). Extra "extra.from".
 */
public class ApkMgrActivity extends BaseActivity implements ActionCallback
{
    private static final int MAX_DEPTH = 6;

    private final List<File> apks = new ArrayList<File>();
    private final List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView summaryView;
    private Button deleteButton;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apk_mgr_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.apk_mgr_title, this);
        summaryView = (TextView) findViewById(R.id.summary);
        loadingView = findViewById(R.id.loading);
        deleteButton = (Button) findViewById(R.id.button);
        listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows);
        listView.setAdapter(adapter);
        deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                deleteChecked();
            }
        });
        scan();
    }

    private void scan()
    {
        loadingView.setVisibility(View.VISIBLE);
        deleteButton.setEnabled(false);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final List<File> found = new ArrayList<File>();
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                {
                    collectApks(Environment.getExternalStorageDirectory(), 0, found);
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
                        apks.clear();
                        apks.addAll(found);
                        refresh();
                    }
                });
            }
        }, "ApkMgrScan").start();
    }

    private static void collectApks(File dir, int depth, List<File> out)
    {
        File[] files = dir.listFiles();
        if (files == null)
        {
            return;
        }
        for (File f : files)
        {
            if (f.isDirectory())
            {
                if (depth < MAX_DEPTH && !f.getName().startsWith("."))
                {
                    collectApks(f, depth + 1, out);
                }
            }
            else if (f.getName().toLowerCase().endsWith(".apk"))
            {
                out.add(f);
            }
        }
    }

    /** Redraws the list and hands the current count and size back to the caller. */
    private void refresh()
    {
        rows.clear();
        long size = 0;
        for (File f : apks)
        {
            size += f.length();
            rows.add(f.getName() + "  " + Formatter.formatFileSize(this, f.length()));
        }
        listView.clearChoices();
        adapter.notifyDataSetChanged();
        summaryView.setText(apks.isEmpty() ? getString(R.string.apk_mgr_none)
                : getString(R.string.apk_mgr_summary, apks.size(), Formatter.formatFileSize(this, size)));
        deleteButton.setEnabled(!apks.isEmpty());
        Intent result = new Intent();
        result.putExtra("apk_amount_update_request", apks.size());
        result.putExtra("apk_size_update_request", size);
        setResult(RESULT_OK, result);
    }

    private void deleteChecked()
    {
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        List<File> remaining = new ArrayList<File>();
        for (int i = 0; i < apks.size(); i++)
        {
            File f = apks.get(i);
            if (checked != null && checked.get(i) && f.delete())
            {
                continue;
            }
            remaining.add(f);
        }
        apks.clear();
        apks.addAll(remaining);
        refresh();
    }

    @Override
    public void onFinish()
    {
        finish();
    }
}
