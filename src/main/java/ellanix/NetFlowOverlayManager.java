/*
 * Keeps in-memory traffic figures for two SIM slots and pushes changes into the notifier's alarm
 * checks. It also holds preference-backed overlay settings and a shop prompt near the billing
 * date. Usage writes run the daily alarm check and a timed recommendation; base writes with notify
 * run the monthly check; persisted writes also go to NetFlowDataCache. Getters return 0 once the
 * cached day or billing cycle is out of date. One instance per process is shared through
 * double-checked locking. The two writing methods are synchronized on it, and the readers are not.
 */
package ellanix;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopMainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class NetFlowOverlayManager {

    /**
     * volatile for safe double-checked publication in getInstance.
     */
    private static volatile NetFlowOverlayManager sInstance;
    private boolean floatingShow;
    private NetFlowSlotState firstSlot;
    private NetFlowSlotState secondSlot;

    private Context mContext;

    /**
     * Loads floating_show once and refreshes the auto-correct state as a side effect of first
     * access.
     */
    private NetFlowOverlayManager(Context context) {
        firstSlot = new NetFlowSlotState(this);
        secondSlot = new NetFlowSlotState(this);
        mContext = context;
        floatingShow = PrefsUtil.getBoolean(mContext, "floating_show", false);
        NetflowHelper.refreshAutoCorrectState(mContext);
    }

    public static NetFlowOverlayManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NetFlowOverlayManager.class) {
                if (sInstance == null) {
                    sInstance = new NetFlowOverlayManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns 0 unless the cache date equals today's day key, so usage from an earlier day reads
     * as 0. A slot never set while the cache is current still returns -1.
     */
    public long getCurrentUsage(int simIndex) {
        NetFlowSlotState slot = getSlot(simIndex);

        if (NetFlowDataCache.getCacheDate() == DayTimeUtils.getDayKey(System.currentTimeMillis())) {
            return slot.usage;
        }
        return 0;
    }

    public long getCurrentRemain(int simIndex) {
        NetFlowSlotState slot = getSlot(simIndex);

        if (NetFlowDataCache.getCacheDate() == DayTimeUtils.getDayKey(System.currentTimeMillis())) {
            return slot.remain;
        }
        return 0;
    }

    public long getCurrentDay() {
        return NetFlowDataCache.getCacheDate();
    }

    /**
     * When the cache belongs to an earlier month, the difference between today's key and this
     * month's start key is treated as the day offset. Once that offset reaches the slot's balance
     * day, the cached base belongs to a finished cycle and 0 is returned. Otherwise the cached
     * base is returned as is.
     */
    public long getBaseUsage(int simIndex) {
        NetFlowSlotState slot = getSlot(simIndex);

        long dateCache = NetFlowDataCache.getCacheDate();
        long current = DayTimeUtils.getDayKey(System.currentTimeMillis());
        long cacheMonth = DayTimeUtils.getMonthStartKey(dateCache);
        long currentMonth = DayTimeUtils.getMonthStartKey(current);
        if (cacheMonth != currentMonth) {
            int day = (int) (current - currentMonth);
            int balanceDay = NetflowHelper.getGprsBalanceDay(mContext, simIndex);
            if (day >= balanceDay) {
                return 0;
            }
        }

        return slot.base;
    }

    /**
     * Applies the same staleness rule as getBaseUsage, but to baseRemain.
     */
    public long getBaseRemain(int simIndex) {
        NetFlowSlotState slot = getSlot(simIndex);

        long dateCache = NetFlowDataCache.getCacheDate();
        long current = DayTimeUtils.getDayKey(System.currentTimeMillis());
        long cacheMonth = DayTimeUtils.getMonthStartKey(dateCache);
        long currentMonth = DayTimeUtils.getMonthStartKey(current);
        if (cacheMonth != currentMonth) {
            int day = (int) (current - currentMonth);
            int balanceDay = NetflowHelper.getGprsBalanceDay(mContext, simIndex);
            if (day >= balanceDay) {
                return 0;
            }
        }

        return slot.baseRemain;
    }

    /**
     * Indices 0 and 1 map to the two stored slots. Any other index gets a new slot every call, so
     * writes to it are lost and reads give -1 or false.
     */
    private NetFlowSlotState getSlot(int simIndex) {
        NetFlowSlotState state;

        if (simIndex == 0) {
            state = firstSlot;
        }
        else if (simIndex == 1) {
            state = secondSlot;
        }
        else {
            // Unknown card: a fresh, unset slot
            state = new NetFlowSlotState(this);
        }

        return state;
    }

    /**
     * Stores usage and remain, runs the daily alarm check on the new usage, then triggers
     * recommendation 0.
     */
    public synchronized void setUsage(long usage, long remain, int simIndex) {
        if (!ConfigHolder.isUsableType(simIndex)) {
            return;
        }

        NetFlowSlotState slot = getSlot(simIndex);

        slot.usage = usage;
        slot.remain = remain;
        notifyUsageChanged(simIndex);
        RecommendManager manager = RecommendManager.getInstance(mContext);
        manager.runTimedRecommend(0);
    }

    /**
     * Writes usage into the slot's base (with monthly-alarm notification, not persisted) and
     * remain into baseRemain. slot.usage and slot.remain are left untouched.
     */
    public void setUsageAndRemain(long usage, long remain, int simIndex) {
        if (!ConfigHolder.isUsableType(simIndex)) {
            return;
        }

        updateSlot(usage, false, false, true, false, simIndex);
        updateSlot(remain, true, false, false, false, simIndex);
    }

    /**
     * Only positive values are written, and both are persisted; only the base write runs the
     * monthly check.
     */
    public void setLimits(long base, long baseRemain, int simIndex) {
        if (base > 0) {
            updateSlot(base, false, false, true, true, simIndex);
        }
        if (baseRemain > 0) {
            updateSlot(baseRemain, true, false, false, true, simIndex);
        }
    }

    /**
     * Persists the value and sends the AC_CHANGED broadcast but runs no alarm check. It always
     * returns true.
     */
    public boolean setBaseUsage(long base, int simIndex) {
        updateSlot(base, false, true, false, true, simIndex);
        return true;
    }

    public boolean setBaseRemain(long baseRemain, int simIndex) {
        updateSlot(baseRemain, true, true, false, true, simIndex);
        return true;
    }

    /**
     * remian chooses baseRemain over base. Negative values are ignored for either field, yet the
     * isAc broadcast is still sent. Notification applies only to base writes.
     */
    private synchronized void updateSlot(long value, boolean remian, boolean isAc, boolean notifyChanged,
                                         boolean persist, int simIndex) {
        NetFlowSlotState slot = getSlot(simIndex);

        if (!remian) {
            if (value >= 0) {
                if (persist) {
                    NetFlowDataCache.saveBaseUsage(value, simIndex);
                }
                slot.base = value;

                if (notifyChanged) {
                    notifyBaseChanged(simIndex);
                }
            }
        }
        else if (value >= 0) {
            if (persist) {
                NetFlowDataCache.saveBaseRemain(value, simIndex);
            }
            slot.baseRemain = value;
        }

        if (isAc) {
            Intent intent = new Intent("com.daldato.optimizer.action.AC_CHANGED");
            BroadcastHelper.sendInternalBroadcast(mContext, intent);
        }
    }

    /**
     * Loads saved per-day records, then creates or replaces the entry for the cache date. That
     * entry gets the live in-memory usage and whether the VPN manager matches that day key.
     */
    public Map getDayRecords(int simIndex) {
        NetFlowSlotState slot = getSlot(simIndex);

        Map map = new HashMap();
        NetFlowDataCache.loadDayRecords(map, simIndex);

        long key = NetFlowDataCache.getCacheDate();
        DayTrafficItem item = (DayTrafficItem) map.get(key);
        if (item == null) {
            item = new DayTrafficItem();
        }
        item.date = key;
        item.totalUsed = slot.usage;
        VpnServiceManager2 manager = VpnServiceManager2.getInstance(mContext.getApplicationContext());
        item.saveTrafficSwitch = manager.isDataIdMatched(key);
        map.put(key, item);
        return map;
    }

    public ArrayList getRecordList() {
        return NetFlowDataCache.getRecordList();
    }

    public long getCurrentMonthStart() {
        return NetFlowDataCache.getMonthStart();
    }

    private void notifyUsageChanged(int simIndex) {
        NetFlowSlotState slot = getSlot(simIndex);

        NetFlowNotifier notifier = NetFlowNotifier.getInstance(mContext);
        notifier.checkDailyAlarm(slot.usage, simIndex);
    }

    /**
     * The slot's base is handed to checkMonthAlarm as the month's usage.
     */
    private void notifyBaseChanged(int simIndex) {
        NetFlowSlotState slot = getSlot(simIndex);

        NetFlowNotifier notifier = NetFlowNotifier.getInstance(mContext);
        notifier.checkMonthAlarm(slot.base, simIndex);
    }

    /**
     * Defaults to "0" when nothing has been stored.
     */
    public String getOverlayBugType() {
        return PrefsUtil.getString(mContext, "netflow_overlay_bug_type", "0");
    }

    public void setOverlayBugType(String type) {
        PrefsUtil.putString(mContext, "netflow_overlay_bug_type", type);
    }

    public long getOverlayOvertime() {
        return PrefsUtil.getLong(mContext, "netflow_overlay_overtime", 0L);
    }

    public void setOverlayOvertime(long time) {
        PrefsUtil.putLong(mContext, "netflow_overlay_overtime", time);
    }

    /**
     * Defaults to true until something sets it.
     */
    public boolean isOverlayTipFirst() {
        return PrefsUtil.getBoolean(mContext, "netflow_overlay_tip_first", true);
    }

    public void setOverlayTipFirst(boolean set) {
        PrefsUtil.putBoolean(mContext, "netflow_overlay_tip_first", set);
    }

    public void setOverlaySmsInfo(String info) {
        PrefsUtil.putString(mContext, "netflow_overlay_sms_info", info);
    }

    /**
     * Defaults to false, which keeps showShopNotification from doing anything.
     */
    public boolean isNetflowOverlayEnabled() {
        return PrefsUtil.getBoolean(mContext, "spt_nf_overlay", false);
    }

    public void setNetflowOverlayEnabled(boolean enabled) {
        PrefsUtil.putBoolean(mContext, "spt_nf_overlay", enabled);
    }

    public long getLastOverlayTime() {
        return PrefsUtil.getLong(mContext, "last_nf_overlay", 0L);
    }

    public void setLastOverlayTime(long time) {
        PrefsUtil.putLong(mContext, "last_nf_overlay", time);
    }

    public long getLastOverlayNetflowTime() {
        return PrefsUtil.getLong(mContext, "last_nf_overlay_nf", 0L);
    }

    public void setLastOverlayNetflowTime(long time) {
        PrefsUtil.putLong(mContext, "last_nf_overlay_nf", time);
    }

    /**
     * Shows at most one prompt per calendar day, and only when all of these hold. The overlay is
     * enabled. The last overlay time is unset or its day has passed. The time falls inside the ten
     * days before a balance date. A calibrated limit exists. The average daily use so far would
     * exhaust what is left within the remaining days.
     */
    public void showShopNotification(int simIndex) {
        if (isNetflowOverlayEnabled()) {
            long lastOverlayDay = getLastOverlayTime();

            if (lastOverlayDay == 0
                    || DayTimeUtils.isDayPassed(DayTimeUtils.getDayKey(lastOverlayDay))) {
                long lastFlowOverlay = getLastOverlayNetflowTime();
                long currentTime = System.currentTimeMillis();

                // Check daily frequency limit
                if (lastFlowOverlay == 0 || !DateFormatter2.isSameDay(lastFlowOverlay, currentTime)) {
                    int balanceDay = NetflowHelper.getGprsBalanceDay(mContext, simIndex);

                    // Balance date of this month, and ten days before it
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DATE, balanceDay);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    long lastMonth = calendar.getTimeInMillis();
                    // 864000000 ms is ten days, so this is midnight ten days before this month's
                    // balance date.
                    lastMonth = lastMonth - 864000000;

                    // now is this month's balance date at midnight, not the current time.
                    long now = calendar.getTimeInMillis();

                    // Set to next month
                    Calendar next = Calendar.getInstance();
                    next.add(Calendar.MONTH, 1);
                    next.set(Calendar.DATE, balanceDay);
                    next.set(Calendar.HOUR_OF_DAY, 0);
                    next.set(Calendar.MINUTE, 0);
                    next.set(Calendar.SECOND, 0);

                    // Only within the ten days before a balance date
                    if (balanceDay < 10) {
                        long nextMonth = next.getTimeInMillis() - 864000000;
                        if (currentTime >= now && currentTime < nextMonth) {
                            return;
                        }
                    }
                    else if (currentTime < lastMonth || currentTime >= now) {
                        return;
                    }

                    // Calculate remain days
                    int usedDay = (int) ((currentTime - now) / 86400000L);
                    int remainDay = (int) ((next.getTimeInMillis() - currentTime) / 86400000L) - 3 + 1;
                    // Before the balance date, days are counted from last month's balance date
                    // instead. With balance day 15, at noon on the 10th after a 30-day month,
                    // usedDay is 25 and remainDay is 4 − 3 + 1 = 2.
                    if (currentTime < now) {
                        // Current date is before balance date of this month
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.add(Calendar.MONTH, -1);
                        calendar2.set(Calendar.DATE, balanceDay);
                        calendar2.set(Calendar.HOUR_OF_DAY, 0);
                        calendar2.set(Calendar.MINUTE, 0);
                        calendar2.set(Calendar.SECOND, 0);
                        usedDay = (int) ((currentTime - calendar2.getTimeInMillis()) / 86400000L);
                        remainDay = (int) ((now - currentTime) / 86400000L) - 3 + 1;
                    }

                    long monthLimit = NetCorrectHelper.getNetCorrectValue(mContext, 0, simIndex);
                    if (monthLimit > 0) {
                        long base = getBaseUsage(simIndex);
                        long remain = monthLimit - base;
                        remain = remain < 0 ? 0 : remain;
                        long average = 0;
                        if (usedDay != 0) {
                            average = base / usedDay;
                        }
                        // A zero usedDay or a zero average skips the prompt. With base 3000 over
                        // 25 days the average is 120; a limit of 3200 leaves 200, and 200 / 120 =
                        // 1 is within a remainDay of 2, so the prompt shows.
                        if (average != 0 && (int) (remain / average) <= remainDay) {
                            // Send notification
                            String title = mContext.getString(R.string.nf_net_flow_overlay_manager_007e);
                            String text = mContext.getString(R.string.nf_net_flow_overlay_manager_007d);

                            Intent intent = new Intent();
                            intent.setClass(mContext, NetFlowShopMainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("extra.from", 22);
                            PendingIntent contentIntent = PendingIntent
                                    .getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            NotificationHelper.showNotification(mContext, 5,
                                    title, title, text,
                                    contentIntent,
                                    47);

                            // Only the per-day prompt time is saved here; the overlay time checked
                            // above is left unchanged.
                            setLastOverlayNetflowTime(currentTime);
                            StatsReporter.getInstance(mContext).reportEvent("ol_gu", "osh", 1);
                            StatsReporter.getInstance(mContext).reportNow(5);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unknown slot indices always return false.
     */
    public boolean isSlotFlagged(int simIndex) {
        NetFlowSlotState slot = getSlot(simIndex);

        return slot.flagged;
    }
}
