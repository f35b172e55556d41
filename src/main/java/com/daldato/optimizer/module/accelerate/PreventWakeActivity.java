package com.daldato.optimizer.module.accelerate;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;

import com.baidu.mobilesecurity.intl.R;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.AppInfo2;
import ellanix.BaseActivity;
import ellanix.ListItemAdapter;
import ellanix.ListItemHolder;
import ellanix.PreventWakeClickListener;
import ellanix.PreventWakeManager;
import ellanix.PreventWakeTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed user apps with whether each may wake the phone in the background; a tap
 * turns that permission over (PreventWakeTask). Opened from the boost screen's menu.
 */
public class PreventWakeActivity extends BaseActivity implements ActionCallback {
    private PreventWakeManager checker;
    private WakeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acc_prevent_wake);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.acc_prevent_wake_title, this);
        checker = PreventWakeManager.getInstance(this);
        List<AppInfo2> apps = new ArrayList<AppInfo2>();
        PackageManager pm = getPackageManager();
        for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || ai.packageName.equals(getPackageName())) {
                continue;
            }
            AppInfo2 app = new AppInfo2();
            app.packageName = ai.packageName;
            app.label = String.valueOf(pm.getApplicationLabel(ai));
            app.flagged = checker.check(ai.packageName);
            apps.add(app);
        }
        adapter = new WakeListAdapter(this, apps);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
    }

    @Override
    public void onFinish() {
        finish();
    }

    public static PreventWakeManager getChecker(PreventWakeActivity activity) {
        return activity.checker;
    }

    public static WakeListAdapter getAdapter(PreventWakeActivity activity) {
        return activity.adapter;
    }

    public static void onItemClicked(PreventWakeActivity activity, AppInfo2 item) {
        new PreventWakeTask(activity, item).execute();
    }

    /** One row per app: its name and a box that is checked while it may wake. */
    public static class WakeListAdapter extends ListItemAdapter {
        private final PreventWakeActivity activity;

        WakeListAdapter(PreventWakeActivity activity, List<AppInfo2> apps) {
            super(activity, R.layout.acc_prevent_wake_item, apps);
            this.activity = activity;
        }

        @Override
        protected void bindItem(ListItemHolder holder, Object item) {
            AppInfo2 app = (AppInfo2) item;
            holder.setText(R.id.app_name, app.label);
            holder.setChecked(R.id.acc_item_check, app.flagged);
            holder.getView().setOnClickListener(new PreventWakeClickListener(activity, app));
        }

        /** Redraws the list after item's state changed. */
        public void updateItem(AppInfo2 item) {
            notifyDataSetChanged();
        }
    }
}
