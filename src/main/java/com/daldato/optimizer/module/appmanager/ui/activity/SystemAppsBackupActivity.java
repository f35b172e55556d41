package com.daldato.optimizer.module.appmanager.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.optimizer.R;

import java.util.ArrayList;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.ApkFileInfo;
import ellanix.ApkInstaller;
import ellanix.ApkScanTask;
import ellanix.BaseActivity;
import ellanix.Constants;
import ellanix.DeviceChecker;
import ellanix.PackageHelper;
import ellanix.RefreshCallback;

/**
 * Backups of system apps: the .apk files in Constants.systemBackupDir, found by ApkScanTask,
 * newest first. Tapping a backup whose app is installed uninstalls the app as root (RefreshCallback
 * refreshes the row or shows the failure); tapping one whose app is gone reinstalls it.
 */
public class SystemAppsBackupActivity extends BaseActivity implements ActionCallback, AdapterView.OnItemClickListener {
    public final Handler handler = new Handler();
    private final ArrayList<ApkFileInfo> backupFiles = new ArrayList<ApkFileInfo>();
    private final BackupAdapter adapter = new BackupAdapter();
    private int scanProgress;
    private Dialog progressDialog;
    private ProgressBar loadingView;
    private TextView countView;
    private ListView listView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amsb_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.amsb_title, this);
        loadingView = (ProgressBar) findViewById(R.id.amsb_loading);
        countView = (TextView) findViewById(R.id.summary);
        listView = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.amsb_empty);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        progressDialog = ProgressDialog.show(this, null, getString(R.string.amsb_scanning), true);
        new ApkScanTask(this).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a reinstall finishes in the system installer: show the rows' install state again
        adapter.notifyDataSetChanged();
    }

    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        final ApkFileInfo info = backupFiles.get(position);
        if (!PackageHelper.isInstalled(this, info.packageName)) {
            ApkInstaller.install(this, info.path);
            return;
        }
        final RefreshCallback callback = new RefreshCallback(this, position, info.appName);
        new Thread() {
            @Override
            public void run() {
                callback.onResult(DeviceChecker.isSupported()
                        && ApkInstaller.uninstall(SystemAppsBackupActivity.this, info.packageName, true));
            }
        }.start();
    }

    public void onFinish() {
        finish();
    }

    public static String getBackupDir(SystemAppsBackupActivity activity) {
        return Constants.systemBackupDir;
    }

    public static int getScanProgress(SystemAppsBackupActivity activity) {
        return activity.scanProgress;
    }

    public static void setScanProgress(SystemAppsBackupActivity activity, int progress) {
        activity.scanProgress = progress;
    }

    /** A backup is a package file the package manager can read; its app's name and package are kept. */
    public static boolean isValidBackupFile(SystemAppsBackupActivity activity, ApkFileInfo info) {
        PackageInfo archive = PackageHelper.getArchiveInfo(activity, info.path, 0);
        if (archive == null) {
            return false;
        }
        info.packageName = archive.packageName;
        CharSequence label = archive.applicationInfo != null
                ? archive.applicationInfo.loadLabel(activity.getPackageManager()) : null;
        info.appName = label != null ? label.toString() : archive.packageName;
        return true;
    }

    public static ArrayList<ApkFileInfo> getBackupFiles(SystemAppsBackupActivity activity) {
        return activity.backupFiles;
    }

    public static ProgressBar getLoadingView(SystemAppsBackupActivity activity) {
        return activity.loadingView;
    }

    public static Dialog getProgressDialog(SystemAppsBackupActivity activity) {
        return activity.progressDialog;
    }

    public static void setProgressDialog(SystemAppsBackupActivity activity, Dialog dialog) {
        activity.progressDialog = dialog;
    }

    public static BaseAdapter getAdapter(SystemAppsBackupActivity activity) {
        return activity.adapter;
    }

    public static TextView getCountView(SystemAppsBackupActivity activity) {
        return activity.countView;
    }

    /** Replaces the list with the message textRes. */
    public static void showEmptyHint(SystemAppsBackupActivity activity, int textRes) {
        activity.loadingView.setVisibility(View.GONE);
        activity.countView.setVisibility(View.GONE);
        activity.listView.setVisibility(View.GONE);
        activity.emptyView.setText(textRes);
        activity.emptyView.setVisibility(View.VISIBLE);
    }

    public static void showBackupList(SystemAppsBackupActivity activity) {
        activity.loadingView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.GONE);
        activity.countView.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.VISIBLE);
    }

    /** Shows the row at position again, with its app's current install state. */
    public static void refreshItem(SystemAppsBackupActivity activity, int position) {
        int first = activity.listView.getFirstVisiblePosition();
        View row = activity.listView.getChildAt(position - first);
        if (row != null) {
            activity.adapter.getView(position, row, activity.listView);
        }
    }

    class BackupAdapter extends BaseAdapter {
        public int getCount() {
            return backupFiles.size();
        }

        public Object getItem(int position) {
            return backupFiles.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            ApkFileInfo info = backupFiles.get(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(info.appName);
            String state = getString(PackageHelper.isInstalled(SystemAppsBackupActivity.this, info.packageName)
                    ? R.string.amsb_state_installed : R.string.amsb_state_backup);
            ((TextView) row.findViewById(android.R.id.text2)).setText(
                    DateFormat.getDateFormat(SystemAppsBackupActivity.this).format(info.lastModified) + "  " + state);
            return row;
        }
    }
}
