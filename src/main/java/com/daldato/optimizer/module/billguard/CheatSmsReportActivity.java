package com.daldato.optimizer.module.billguard;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;

import ellanix.ActionBarUtils;
import ellanix.BaseActivity;
import ellanix.CheatSmsItem;
import ellanix.CheatSmsMarkTask;
import ellanix.CheatSmsReportCallback;
import ellanix.CheatSmsReportClickListener;
import ellanix.CheatSmsScanTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fraud-SMS report: lists the inbox, fraud-labelled messages first (CheatSmsScanTask), and
 * submits the messages the user ticks (CheatSmsMarkTask).
 */
public class CheatSmsReportActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final List reportItems = new ArrayList();
    private BaseAdapter reportAdapter;
    private ListView reportList;
    private View emptyView;
    private TextView summaryView;
    private CheatSmsScanTask scanTask;

    public static List getReportItems(CheatSmsReportActivity activity) {
        return activity.reportItems;
    }

    public static void setReportAdapter(CheatSmsReportActivity activity, BaseAdapter adapter) {
        activity.reportAdapter = adapter;
    }

    public static BaseAdapter getReportAdapter(CheatSmsReportActivity activity) {
        return activity.reportAdapter;
    }

    public static ListView getReportListView(CheatSmsReportActivity activity) {
        return activity.reportList;
    }

    public static View getEmptyView(CheatSmsReportActivity activity) {
        return activity.emptyView;
    }

    public static TextView getSummaryView(CheatSmsReportActivity activity) {
        return activity.summaryView;
    }

    /** "N messages, M of them suspicious": the scanned messages and those the resolver flagged. */
    public static String getSummaryText(CheatSmsReportActivity activity) {
        int flagged = 0;
        for (Iterator it = activity.reportItems.iterator(); it.hasNext();) {
            if (((CheatSmsItem) it.next()).getType() == 1) {
                flagged++;
            }
        }
        return activity.getString(R.string.cheat_sms_summary, activity.reportItems.size(), flagged);
    }

    public static int getCheckedCount(CheatSmsReportActivity activity) {
        int count = 0;
        for (Iterator it = activity.reportItems.iterator(); it.hasNext();) {
            if (((CheatSmsItem) it.next()).isChecked()) {
                count++;
            }
        }
        return count;
    }

    /** Submits the ticked messages; the task closes the screen when done. */
    public static void submitReport(CheatSmsReportActivity activity) {
        new CheatSmsMarkTask(activity, null).execute(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cheat_sms_report);
        ActionBarUtils.setupTitleBar(this, R.id.action_bar, R.string.cheat_sms_report_title,
                new CheatSmsReportCallback(this));
        reportList = (ListView) findViewById(R.id.list);
        reportList.setOnItemClickListener(this);
        emptyView = findViewById(R.id.empty_view);
        summaryView = (TextView) findViewById(R.id.summary_text);
        findViewById(R.id.report_btn).setOnClickListener(new CheatSmsReportClickListener(this));
        scanTask = new CheatSmsScanTask(this, null);
        scanTask.execute();
    }

    @Override
    protected void onDestroy() {
        scanTask.cancel(true);
        super.onDestroy();
    }

    /** A tap ticks or unticks the message. */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        CheatSmsItem item = (CheatSmsItem) reportItems.get(position);
        item.setChecked(!item.isChecked());
        reportAdapter.notifyDataSetChanged();
    }
}
