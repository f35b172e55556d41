package com.daldato.optimizer.module.antispam;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;

import ellanix.ActionBarUtils;
import ellanix.BaseActivity;
import ellanix.BroadcastHelper;
import ellanix.LabelManager;
import ellanix.StrangerAchieveLoadTask;
import ellanix.StrangerAchieveReceiver;
import ellanix.StrangerFinishListener;
import ellanix.StrangerLabelAdapter;

import java.util.List;

/**
 * The numbers the user marked, each with its label and how often it was marked, opened from the
 * achievement screen. It reloads when the achievement changes (ANTISPAM_ACHIEVE_REFRESH).
 */
public class StrangerAchieveActivity extends BaseActivity {
    private boolean loading;
    private boolean needRefresh = true;
    private StrangerLabelAdapter adapter;
    private StrangerAchieveReceiver receiver;
    private View loadingView;
    private TextView emptyView;

    public static void setLoading(StrangerAchieveActivity activity, boolean loading) {
        activity.loading = loading;
        activity.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (!loading) {
            activity.showLabels();
        }
    }

    public static void setNeedRefresh(StrangerAchieveActivity activity, boolean needRefresh) {
        activity.needRefresh = needRefresh;
    }

    /** Starts a reload when one is needed and none is running. */
    public static void refresh(StrangerAchieveActivity activity) {
        if (activity.needRefresh && !activity.loading) {
            activity.needRefresh = false;
            setLoading(activity, true);
            new StrangerAchieveLoadTask(activity, null).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antispam_stranger_achieve);
        ActionBarUtils.setupTitleBar(this, R.id.action_bar, R.string.antispam_stranger_achieve_title,
                new StrangerFinishListener(this));
        loadingView = findViewById(R.id.loading);
        emptyView = (TextView) findViewById(R.id.empty_view);
        ListView list = (ListView) findViewById(R.id.list);
        adapter = new StrangerLabelAdapter(this, null);
        list.setAdapter(adapter);
        receiver = new StrangerAchieveReceiver(this, null);
        BroadcastHelper.registerInternalReceiver(this, receiver,
                new IntentFilter("com.daldato.optimizer.engine.action.ANTISPAM_ACHIEVE_REFRESH"));
        refresh(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void showLabels() {
        List labels = LabelManager.getInstance().getLabelManager(this).getMarkedLabels();
        adapter.setLabels(labels);
        emptyView.setVisibility(labels.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
