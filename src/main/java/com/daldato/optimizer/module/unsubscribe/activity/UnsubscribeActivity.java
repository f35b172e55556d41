package com.daldato.optimizer.module.unsubscribe.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldato.optimizer.ui.DXEmptyView;

import java.util.ArrayList;
import java.util.List;

import ellanix.BaseActivity;
import ellanix.BroadcastHelper;
import ellanix.BusinessRecord;
import ellanix.MobileDataManagerClient;
import ellanix.R;
import ellanix.UnsubscribeAdapter;
import ellanix.UnsubscribeConfig;
import ellanix.UnsubscribeHandler;
import ellanix.UnsubscribeLoadTask;
import ellanix.UnsubscribeManager;
import ellanix.UnsubscribeReceiver;

/**
 * Lists the value-added services found on the operator's reply to the query SMS, each with its
 * unsubscribe button. The query button sends the query SMS; broadcasts from the query and
 * unsubscribe flows refresh the screen.
 */
public class UnsubscribeActivity extends BaseActivity {
    private final List<BusinessRecord> mRecords = new ArrayList<BusinessRecord>();
    private final Handler mHandler = new UnsubscribeHandler(this);
    private UnsubscribeAdapter mAdapter;
    private ListView mContentView;
    private DXEmptyView mEmptyView;
    private Button mQueryButton;
    private UnsubscribeReceiver mReceiver;
    private boolean mMonitorChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mQueryButton = new Button(this);
        mQueryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnsubscribeManager.startBusinessQuery(UnsubscribeActivity.this);
            }
        });
        mAdapter = new UnsubscribeAdapter(this, mRecords);
        mContentView = new ListView(this);
        mContentView.setAdapter(mAdapter);
        mEmptyView = new DXEmptyView(this);
        mEmptyView.setVisibility(View.GONE);
        root.addView(mQueryButton);
        root.addView(mContentView, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(mEmptyView, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);

        IntentFilter filter = new IntentFilter("com.daldato.optimizer.action.ACTION_UNSUBSCRIBE_MSG_UPDATE_QUERY");
        filter.addAction("com.daldato.optimizer.action.ACTION_UNSUBSCRIBE_MSG_UPDATE_QUERY_END");
        filter.addAction("com.daldato.optimizer.action.ACTION_UNSUBSCRIBE_MSG_UPDATE_UNSUBSCRIBE");
        mReceiver = new UnsubscribeReceiver(this);
        BroadcastHelper.registerReceiver(this, mReceiver, filter);
        updateQueryState(this);
        reload();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void reload() {
        new Thread(new UnsubscribeLoadTask(this)).start();
    }

    /** Once per opening: the first load, while no query runs. */
    public static boolean shouldStartMonitor(UnsubscribeActivity a) {
        boolean first = !a.mMonitorChecked;
        a.mMonitorChecked = true;
        return first && !MobileDataManagerClient.getInstance(a).isRunning();
    }

    public static List<BusinessRecord> getRecords(UnsubscribeActivity a) {
        return a.mRecords;
    }

    public static UnsubscribeAdapter getAdapter(UnsubscribeActivity a) {
        return a.mAdapter;
    }

    public static DXEmptyView getEmptyView(UnsubscribeActivity a) {
        return a.mEmptyView;
    }

    public static ListView getContentView(UnsubscribeActivity a) {
        return a.mContentView;
    }

    public static Handler getHandler(UnsubscribeActivity a) {
        return a.mHandler;
    }

    /** Shows the list whenever it has records. */
    public static void refreshViews(UnsubscribeActivity a) {
        if (!a.mRecords.isEmpty()) {
            a.mEmptyView.setVisibility(View.GONE);
            a.mContentView.setVisibility(View.VISIBLE);
        }
    }

    /** The query button is off while a query runs. */
    public static void updateQueryState(UnsubscribeActivity a) {
        boolean running = UnsubscribeConfig.getInstance(a).isQueryRunning();
        a.mQueryButton.setEnabled(!running);
        a.mQueryButton.setText(running ? R.string.waiting : R.string.netflow_check);
    }

    public static void handleQueryEnd(UnsubscribeActivity a) {
        updateQueryState(a);
        a.reload();
    }

    public static void handleUnsubscribeUpdate(UnsubscribeActivity a) {
        a.reload();
    }
}
