/*
 * Lists installed apps that are pay apps or pay-related apps and whose signature check returns 1.
 * Each onResume posts a refresh runnable to the UI executor. loadRunningApps rebuilds the shared
 * list and sorts it with the comparator, and message 1 in handleMessage hands the list to the
 * adapter and hides the loading view. Static methods give helper objects built with this activity
 * its collator, its handler and the loader.
 */
package com.daldato.optimizer.module.paysecurity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXLoadingInside;

import ellanix.ActionCallback;
import ellanix.AppInfo;
import ellanix.AppInfoManager;
import ellanix.UiHandler;
import ellanix.ActivityHook;
import ellanix.BaseActivity;
import ellanix.SignatureChecker;
import ellanix.RunEnvAppComparator;
import ellanix.RunEnvLoadRunnable;
import ellanix.RunEnvAppAdapter;
import ellanix.PayAppList;
import ellanix.TaskExecutor;
import ellanix.ActionBarUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 支付安全运行环境界面。
 */
public class PaySecurityRunEnvActivity extends BaseActivity implements ActionCallback, ActivityHook {
    private ListView listView;
    private RunEnvAppAdapter adapter;
    private DXEmptyView emptyView;
    private DXLoadingInside loadingView;

    private Handler handler;

    /**
     * Locale collator exposed through getCollator to the helper objects built with this activity.
     */
    private Collator collator = Collator.getInstance();

    public Comparator comparator = new RunEnvAppComparator(this);

    /**
     * The same list object is reused: loadRunningApps clears and refills it, and handleMessage
     * passes it to the adapter.
     */
    private List appList = new ArrayList();

    private Runnable refreshTask = new RunEnvLoadRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_run_env);

        ActionBarUtils.setupTitleBar(this, R.id.title_bar, R.string.ps_run_env_title, this);

        listView = (ListView) findViewById(R.id.list_view);

        loadingView = (DXLoadingInside) findViewById(R.id.loading_view);
        emptyView = (DXEmptyView) findViewById(R.id.empty_view);

        adapter = new RunEnvAppAdapter(this);
        listView.setAdapter(adapter);

        handler = new UiHandler(this);
    }

    /**
     * Synchronized so that two overlapping loads cannot interleave their clear, add and sort on
     * the shared list. An app is kept only if its package is listed as pay or pay-related and the
     * signature check returns exactly 1.
     */
    private synchronized void loadRunningApps() {
        List runningApps = AppInfoManager.getInstance(this).getInstalledApps(true);
        appList.clear();

        PayAppList dataSource = PayAppList.getInstance(this);

        for (Object obj : runningApps) {
            AppInfo appInfo = (AppInfo) obj;
            if (dataSource.isPayApp(appInfo.getPackageName()) || dataSource.isPayRelatedApp(appInfo.getPackageName())) {
                if (SignatureChecker.getInstance(this).check(appInfo.getPackageName()) == 1) {
                    appList.add(appInfo);
                }
            }
        }

        Collections.sort(appList, comparator);
    }

    public static Collator getCollator(PaySecurityRunEnvActivity paySecurityRunEnvActivity) {
        return paySecurityRunEnvActivity.collator;
    }

    public static void callLoadApps(PaySecurityRunEnvActivity paySecurityRunEnvActivity) {
        paySecurityRunEnvActivity.loadRunningApps();
    }

    public static Handler getHandler(PaySecurityRunEnvActivity paySecurityRunEnvActivity) {
        return paySecurityRunEnvActivity.handler;
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if (adapter != null) {
                adapter.setData(appList);
            }

            // An empty result hides the list; the loading view is hidden in both cases.
            if (appList.size() <= 0) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }

            loadingView.setVisibility(View.GONE);

            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads each time the screen comes to the front.
        TaskExecutor.getInstance().executeUi(refreshTask);

    }
}
