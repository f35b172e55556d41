package com.daldato.optimizer.floatwindow;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.daldato.optimizer.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ellanix.AppCacheManager;
import ellanix.AppInfo2;
import ellanix.BaseActivity;
import ellanix.BroadcastHelper;
import ellanix.MemoryInfo;
import ellanix.QuickHelperAdapter;
import ellanix.QuickHelperItem;
import ellanix.QuickHelperPrefs;
import ellanix.QuickHelperTextUpdater;

/**
 * The quick helper panel opened from the float window: memory in use (MB and percent), battery
 * temperature and the running apps. While it shows, the float window is told to step aside.
 */
public class QuickHelperActivity extends BaseActivity {
    private final List itemList = new ArrayList();
    private TextView memoryView;
    private TextView tempView;
    private TextView valueView;

    public static List getItemList(QuickHelperActivity activity) {
        return activity.itemList;
    }

    public static TextView getMemoryView(QuickHelperActivity activity) {
        return activity.memoryView;
    }

    public static TextView getTempView(QuickHelperActivity activity) {
        return activity.tempView;
    }

    public static TextView getValueView(QuickHelperActivity activity) {
        return activity.valueView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_helper_activity);
        memoryView = (TextView) findViewById(R.id.quick_helper_memory);
        tempView = (TextView) findViewById(R.id.quick_helper_temp);
        valueView = (TextView) findViewById(R.id.quick_helper_value);
        QuickHelperPrefs.setEnterQuickHelperActivity(this);

        PackageManager pm = getPackageManager();
        List apps = AppCacheManager.getInstance(this).scan(false, false, false, null);
        for (Iterator it = apps.iterator(); it.hasNext();) {
            AppInfo2 app = (AppInfo2) it.next();
            try {
                app.icon = pm.getApplicationIcon(app.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                app.icon = null;
            }
            itemList.add(new QuickHelperItem(this, app));
        }
        ((GridView) findViewById(R.id.quick_helper_grid)).setAdapter(new QuickHelperAdapter(this, getApplicationContext()));

        int[] memory = MemoryInfo.read();
        int usedKb = memory[1] - memory[0];
        int percent = memory[1] > 0 ? (int) (usedKb * 100L / memory[1]) : 0;
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int temp = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        animate(memoryView, usedKb / 1024);
        animate(tempView, temp);
        animate(valueView, percent);
    }

    private void animate(TextView view, int value) {
        ValueAnimator animator = ValueAnimator.ofInt(0, value);
        animator.setDuration(600);
        animator.addUpdateListener(new QuickHelperTextUpdater(this, view));
        animator.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendShowing(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sendShowing(false);
    }

    private void sendShowing(boolean showing) {
        Intent intent = new Intent("com.daldato.optimizer.action.UPDATE_QUICK_HELPER_WINDOW_VISIBILITY");
        intent.putExtra("extra.quick_helper_activity_showing", showing);
        BroadcastHelper.sendInternalBroadcast(this, intent);
    }
}
