package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ExpandableListView;

import com.daldato.optimizer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ellanix.AppInfoManager;
import ellanix.AppTrafficItem;
import ellanix.BaseActivity;
import ellanix.ConfigHolder;
import ellanix.DayTimeUtils;
import ellanix.DayTrafficItem;
import ellanix.NetFlowAppComparator;
import ellanix.NetFlowAppListAdapter;
import ellanix.NetFlowCardView;
import ellanix.NetFlowDataCache;
import ellanix.NetFlowGroupClickListener;
import ellanix.NetFlowItemChangeCallback;
import ellanix.NetFlowRefreshThread;
import ellanix.TrafficObserverRegistry;

/**
 * The floating window's traffic page: today's and this month's data use of each SIM, and the apps
 * moving data right now, busiest first. Refreshed every few seconds while shown.
 */
public class NetFLowFloatMainActivity extends BaseActivity
{
    private static final long REFRESH_INTERVAL = 3000L;

    /** Today's and this month's use per SIM slot, read from the day records. */
    public static class FlowSummary
    {
        private final long[] todayUsed = new long[2];
        private final long[] monthUsed = new long[2];
        /**
         * Re-reads the SIMs' day records. The per-app summaries (latest, previous) drive the app
         * list through the item listener, not these figures.
         */
        public synchronized void update(ArrayList latest, ArrayList previous)
        {
            long today = DayTimeUtils.getDayKey(System.currentTimeMillis());
            long monthStart = DayTimeUtils.getMonthStartKey(today);
            // The store keeps slot 1 only while mobile data is enabled.
            int slots = ConfigHolder.getInstance().isMobileDataEnabled() ? 2 : 1;
            for (int slot = 0; slot < slots; slot++)
            {
                HashMap records = new HashMap();
                NetFlowDataCache.loadDayRecords(records, slot);
                long dayUsed = 0;
                long month = 0;
                for (Object o : records.values())
                {
                    DayTrafficItem item = (DayTrafficItem) o;
                    if (item.date == today)
                    {
                        dayUsed = item.totalUsed;
                    }
                    if (item.date >= monthStart && item.date <= today)
                    {
                        month += item.totalUsed;
                    }
                }
                todayUsed[slot] = dayUsed;
                monthUsed[slot] = month;
            }
        }

        public synchronized long getTodayUsed(int slot)
        {
            return slot >= 0 && slot < 2 ? todayUsed[slot] : 0L;
        }

        public synchronized long getMonthUsed(int slot)
        {
            return slot >= 0 && slot < 2 ? monthUsed[slot] : 0L;
        }

        /** A copy of the current figures. */
        public synchronized FlowSummary getSnapshot()
        {
            FlowSummary copy = new FlowSummary();
            System.arraycopy(todayUsed, 0, copy.todayUsed, 0, 2);
            System.arraycopy(monthUsed, 0, copy.monthUsed, 0, 2);
            return copy;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FlowSummary flowSummary = new FlowSummary();
    private final List<AppTrafficItem> appItems = new ArrayList<AppTrafficItem>();
    private AppInfoManager appManager;
    private boolean dualSim;
    private NetFlowCardView[] cards;
    private NetFlowAppListAdapter adapter;
    private NetFlowItemChangeCallback itemCallback;
    private NetFlowAppComparator comparator;

    private final Runnable refreshTask = new Runnable()
    {
        @Override
        public void run()
        {
            new NetFlowRefreshThread(NetFLowFloatMainActivity.this).start();
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netflow_float_main_activity);
        Context context = getApplicationContext();
        appManager = AppInfoManager.getInstance(context);
        dualSim = readDualSim(context);
        cards = dualSim ? new NetFlowCardView[] { new NetFlowCardView(this, 0), new NetFlowCardView(this, 1) }
                : new NetFlowCardView[] { new NetFlowCardView(this, 0) };
        for (NetFlowCardView card : cards)
        {
            card.bindViews();
        }
        comparator = new NetFlowAppComparator(this);
        itemCallback = new NetFlowItemChangeCallback(this);
        adapter = new NetFlowAppListAdapter(this, itemCallback);
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new NetFlowGroupClickListener(this));
        listView.expandGroup(0);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        TrafficObserverRegistry.getInstance().addItemListener(itemCallback);
        handler.post(refreshTask);
    }

    @Override
    protected void onPause()
    {
        handler.removeCallbacks(refreshTask);
        TrafficObserverRegistry.getInstance().removeItemListener(itemCallback);
        super.onPause();
    }

    private static boolean readDualSim(Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneCount() > 1;
    }

    /** Shows the SIM figures; called off the UI thread after the loader has updated. */
    public static void refreshViews(final NetFLowFloatMainActivity activity, final boolean withDetail, FlowSummary snapshot)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (activity.isFinishing())
                {
                    return;
                }
                for (NetFlowCardView card : activity.cards)
                {
                    card.refreshData();
                    if (withDetail)
                    {
                        card.refreshDetail();
                    }
                }
            }
        });
    }

    /** An app's traffic changed: its entry is replaced (or added) and the list re-sorted. */
    public static void handleItemChanged(final NetFLowFloatMainActivity activity, final AppTrafficItem current,
            final AppTrafficItem previous)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                for (Iterator<AppTrafficItem> it = activity.appItems.iterator(); it.hasNext();)
                {
                    if (it.next() == previous)
                    {
                        it.remove();
                        break;
                    }
                }
                if (current != null)
                {
                    activity.appItems.add(current);
                }
                Collections.sort(activity.appItems, activity.comparator);
                activity.adapter.notifyDataSetChanged();
            }
        });
    }

    public static FlowSummary getTrafficLoader(NetFLowFloatMainActivity activity)
    {
        return activity.flowSummary;
    }

    public static FlowSummary getFlowSummary(NetFLowFloatMainActivity activity)
    {
        return activity.flowSummary;
    }

    public static List<AppTrafficItem> getAppItems(NetFLowFloatMainActivity activity)
    {
        return activity.appItems;
    }

    public static AppInfoManager getAppManager(NetFLowFloatMainActivity activity)
    {
        return activity.appManager;
    }

    public static boolean isDualSim(NetFLowFloatMainActivity activity)
    {
        return activity.dualSim;
    }
}
