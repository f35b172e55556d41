/*
 * Shows a dialog that lists apps using mobile data, built from per-UID traffic records. Apps that
 * are whitelisted, unknown or system apps are left out. onCreate reads a data-type extra, builds
 * the dialog with a headed list, starts an async load task and then shows the dialog; onNewIntent
 * rereads the extra and loads again. collectItems turns each record's UID into its first package
 * name and wraps each remaining app with its sent and received byte counts. Static accessors
 * expose the adapter, item list, dialog, header text, refresh time and data type, and run
 * collectItems.
 */
package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;

import ellanix.ActionCallback;
import ellanix.AppInfo;
import ellanix.AppInfoManager;
import ellanix.BaseActivity;
import ellanix.EventReporter;
import ellanix.MobileDataManagerClient;
import ellanix.NetflowWhiteList;
import ellanix.TrafficRecord2;
import ellanix.NetFlowLockscreenOpenListener;
import ellanix.NetFlowLockscreenCloseListener;
import ellanix.NetFlowLockscreenDismissListener;
import ellanix.NetFlowLockscreenLoadTask;
import ellanix.NetFlowLockscreenAdapter;
import ellanix.NetFlowLockscreenEventListener;
import ellanix.NetFlowLockscreenItem;
import ellanix.AlertDialogBuilder;
import ellanix.ListFileReader;
import ellanix.IntentExtrasReader;
import ellanix.StatsReporter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NetFlowMonitorLockscreenActivity extends BaseActivity implements ActionCallback {
    private NetFlowLockscreenAdapter adapter;
    /**
     * Starts empty; setItemList replaces the whole list rather than changing it in place.
     */
    private List itemList = new ArrayList();
    private int dataType;
    private long lastRefreshTime;
    private MobileDataManagerClient netFlowData;
    private ListView listView;
    private Context appContext;
    private TextView headerText;
    /**
     * Holds the latest task only; each loadData call overwrites it without touching an earlier
     * task.
     */
    private AsyncTask loadTask;
    private AlertDialogBuilder dialog;
    /**
     * Created at field initialisation, so it already exists before onCreate runs.
     */
    private NetFlowLockscreenEventListener eventListener = new NetFlowLockscreenEventListener(this);

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static long setLastRefreshTime(NetFlowMonitorLockscreenActivity activity, long time) {
        activity.lastRefreshTime = time;
        return time;
    }

    /**
     * Runs collectItems on whichever thread calls it.
     */
    public static List collectItemsOf(NetFlowMonitorLockscreenActivity activity) {
        return activity.collectItems();
    }

    public static List setItemList(NetFlowMonitorLockscreenActivity activity, List items) {
        activity.itemList = items;
        return items;
    }

    public static AlertDialogBuilder getDialog(NetFlowMonitorLockscreenActivity activity) {
        return activity.dialog;
    }

    public static NetFlowLockscreenEventListener getEventListener(NetFlowMonitorLockscreenActivity activity) {
        return activity.eventListener;
    }

    public static long getLastRefreshTime(NetFlowMonitorLockscreenActivity activity) {
        return activity.lastRefreshTime;
    }

    public static NetFlowLockscreenAdapter getAdapter(NetFlowMonitorLockscreenActivity activity) {
        return activity.adapter;
    }

    public static List getItemList(NetFlowMonitorLockscreenActivity activity) {
        return activity.itemList;
    }

    public static int getDataType(NetFlowMonitorLockscreenActivity activity) {
        return activity.dataType;
    }

    public static TextView getHeaderText(NetFlowMonitorLockscreenActivity activity) {
        return activity.headerText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // collectItems passes this application context, not the activity, to the whitelist and
        // app-info singletons.
        appContext = getApplicationContext();
        netFlowData = MobileDataManagerClient.getInstance(this);
        EventReporter.report(this, 66, 0);
        // Falls back to 5 when the intent carries no "extra.data" value.
        dataType = IntentExtrasReader.getIntExtra(getIntent(), "extra.data", 5);
        // initViews must come before dialog.show because it is where the dialog is created;
        // loadData starts the task before the dialog is shown, so the task may finish either
        // before or after show.
        initViews();
        loadData();
        dialog.show();
        StatsReporter stats = StatsReporter.getInstance(this);
        StatsReporter.getInstance(this).setMode(3);
        stats.report("anf", "sc", 1);
    }

    private void initViews() {
        // Reuses an existing dialog; only this method creates one.
        if (dialog == null) {
            dialog = new AlertDialogBuilder(this);
        }
        View dialogView = dialog.inflate(R.layout.netflow_lockscreen_dialog);
        dialog.setGravity(0);
        dialog.setTitle(R.string.nf_net_flow_monitor_lockscreen_activity_07e5);
        dialog.setOnOpenListener(new NetFlowLockscreenOpenListener(this));
        dialog.setNegativeButton(R.string.nf_net_flow_monitor_lockscreen_activity_07d3, new NetFlowLockscreenCloseListener(this));
        dialog.setOnDismissListener(new NetFlowLockscreenDismissListener(this));
        listView = (ListView) dialogView.findViewById(R.id.nf_net_flow_monitor_lockscreen_activity_00b0);
        // The header is inflated with no parent and added before setAdapter, which older ListView
        // versions require.
        View headerView = LayoutInflater.from(this).inflate(R.layout.netflow_lockscreen_header, null);
        headerText = (TextView) headerView.findViewById(R.id.nf_net_flow_monitor_lockscreen_activity_0631);
        // The header takes list position 0, so list positions are one ahead of adapter positions.
        listView.addHeaderView(headerView);
        adapter = new NetFlowLockscreenAdapter(this, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dataType = IntentExtrasReader.getIntExtra(intent, "extra.data", 5);
        loadData();
    }

    private void loadData() {
        // An AsyncTask can execute only once, so each load builds a new task.
        loadTask = new NetFlowLockscreenLoadTask(this);
        loadTask.execute(new Void[0]);
    }

    private List collectItems() {
        AppInfo appInfo;
        ArrayList items = new ArrayList();
        // Load the currently saved whitelist
        NetflowWhiteList whiteList = NetflowWhiteList.getInstance(appContext);
        // The set holds package names and is matched against the first package of each UID below.
        HashSet<String> whiteSet = whiteList.loadWhiteList();
        // Get the NetFlow data list
        List<TrafficRecord2> records = netFlowData.getSimRecords();
        for (TrafficRecord2 record : records) {
            // Only the first package for the UID is checked and shown; a null result skips the
            // record.
            String[] packages = AppInfoManager.getInstance(appContext).getPackagesByUid(record.uid);
            if (packages != null && !ListFileReader.contains(packages[0], whiteSet)) {
                appInfo = AppInfoManager.getInstance(appContext).getAppInfo(packages[0]);
                // Records whose package has no AppInfo, or belongs to a system app, are dropped.
                if (appInfo != null && !appInfo.isSystemApp()) {
                    NetFlowLockscreenItem item = new NetFlowLockscreenItem(this, appInfo, record.txBytes, record.rxBytes);
                    items.add(item);
                }
            }
        }
        // Items keep the order of getSimRecords; the list is empty when no record passes the
        // filters.
        return items;
    }

    @Override
    public void onFinish() {
        finish();
    }
}
