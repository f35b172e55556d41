package com.daldato.optimizer.module.antispam;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DXEmptyView;

import java.util.ArrayList;
import java.util.List;

import ellanix.ActionBarUtils;
import ellanix.AlertDialogBuilder;
import ellanix.BaseActivity;
import ellanix.DeselectAllListener;
import ellanix.LabelManager;
import ellanix.PhoneLabelManager;
import ellanix.SelectAllListener;
import ellanix.SmsInfoResolver;
import ellanix.SpamCancelListener;
import ellanix.SpamDeleteTask;
import ellanix.SpamItem;
import ellanix.SpamItemCheckListener;
import ellanix.SpamListAdapter;
import ellanix.SpamLoadTask;
import ellanix.SpamReportAccess;
import ellanix.SpamReportSubmitListener;
import ellanix.SpamSmsReportFinishListener;

/**
 * Report spam SMS: the blocked, maybe-spam and other messages (SpamLoadTask), of which the
 * checked ones are reported as spam (SpamDeleteTask, action 0).
 */
public class SpamSmsReportActivity extends BaseActivity
{
    /** Item type of messages not recognised as spam; selecting all of them asks first. */
    private static final int TYPE_COMMON = 3;

    private final List<SpamItem> items = new ArrayList<SpamItem>();
    private SmsInfoResolver smsStore;
    private PhoneLabelManager numberStore;
    private SpamListAdapter adapter;
    private ListView listView;
    private DXEmptyView emptyView;
    private TextView emptyTextView;
    private TextView selectAllView;
    private CheckBox selectAllCheckBox;
    private SpamLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spam_sms_report_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.spam_sms_report_title, new SpamSmsReportFinishListener(this));
        smsStore = LabelManager.getInstance().getSmsStore(getApplicationContext());
        numberStore = LabelManager.getInstance().getNumberStore(getApplicationContext());
        listView = (ListView) findViewById(R.id.list);
        emptyView = (DXEmptyView) findViewById(R.id.empty_view);
        emptyTextView = (TextView) findViewById(R.id.empty);
        selectAllView = (TextView) findViewById(R.id.spam_sms_report_select_all_text);
        selectAllCheckBox = (CheckBox) findViewById(R.id.spam_sms_report_select_all);
        selectAllCheckBox.setOnClickListener(new SpamItemCheckListener(this, selectAllCheckBox));
        findViewById(R.id.bottom_button).setOnClickListener(new SpamReportSubmitListener(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                SpamItem item = items.get(position);
                item.setChecked(!item.isChecked());
                selectAllCheckBox.setChecked(getSelectedCount(SpamSmsReportActivity.this) == items.size());
                adapter.notifyDataSetChanged();
            }
        });
        loadTask = new SpamLoadTask(this, (SpamReportAccess) null);
        loadTask.execute();
    }

    @Override
    protected void onDestroy()
    {
        if (loadTask != null)
        {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    /** Checks (checkState 1) or unchecks (checkState 0) every message. */
    public static void setAllChecked(SpamSmsReportActivity activity, int checkState)
    {
        boolean checked = checkState == 1;
        for (SpamItem item : activity.items)
        {
            item.setChecked(checked);
        }
        activity.selectAllCheckBox.setChecked(checked);
        if (activity.adapter != null)
        {
            activity.adapter.notifyDataSetChanged();
        }
    }

    /** Selecting all asks first when messages not recognised as spam are among them. */
    public static boolean shouldConfirm(SpamSmsReportActivity activity)
    {
        for (SpamItem item : activity.items)
        {
            if (item.getType() == TYPE_COMMON)
            {
                return true;
            }
        }
        return false;
    }

    public static void showConfirmDialog(SpamSmsReportActivity activity)
    {
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.setTitle(R.string.spam_sms_report_title);
        dialog.setMessage(R.string.spam_sms_report_select_all_confirm);
        dialog.setPositiveButton(R.string.ok, new SelectAllListener(activity));
        dialog.setNegativeButton(R.string.cancel, new DeselectAllListener(activity));
        dialog.setOnCancelListener(new SpamCancelListener(activity));
        dialog.show();
    }

    public static int getSelectedCount(SpamSmsReportActivity activity)
    {
        int count = 0;
        for (SpamItem item : activity.items)
        {
            if (item.isChecked())
            {
                count++;
            }
        }
        return count;
    }

    /** Reports the checked messages as spam; the task closes the screen when done. */
    public static void reportSelected(SpamSmsReportActivity activity)
    {
        new SpamDeleteTask(activity, (SpamReportAccess) null).execute(Integer.valueOf(0));
    }

    /** "Select all N messages", with N the message count. */
    public static String getSelectAllText(SpamSmsReportActivity activity)
    {
        return activity.getString(R.string.spam_sms_report_select_all, activity.items.size());
    }

    public static List<SpamItem> getItems(SpamSmsReportActivity activity)
    {
        return activity.items;
    }

    public static SmsInfoResolver getSmsStore(SpamSmsReportActivity activity)
    {
        return activity.smsStore;
    }

    public static PhoneLabelManager getNumberStore(SpamSmsReportActivity activity)
    {
        return activity.numberStore;
    }

    public static SpamListAdapter getAdapter(SpamSmsReportActivity activity)
    {
        return activity.adapter;
    }

    public static void setAdapter(SpamSmsReportActivity activity, SpamListAdapter adapter)
    {
        activity.adapter = adapter;
    }

    public static ListView getListView(SpamSmsReportActivity activity)
    {
        return activity.listView;
    }

    public static DXEmptyView getEmptyView(SpamSmsReportActivity activity)
    {
        return activity.emptyView;
    }

    public static TextView getEmptyTextView(SpamSmsReportActivity activity)
    {
        return activity.emptyTextView;
    }

    public static TextView getSelectAllView(SpamSmsReportActivity activity)
    {
        return activity.selectAllView;
    }
}
