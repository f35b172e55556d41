/*
 * Serves the mobile-data interface from local helpers: every override forwards to one helper and
 * returns its result unchanged. Usage counters and the month-start time come from the
 * NetFlowOverlayManager fetched once at construction. Billing, unsubscribe, business records,
 * messaging, per-app traffic and network configuration go to other helpers, given the stored
 * Context where they need one. A single lazily created instance holds both fields. It extends
 * MobileDataManagerStub, whose asInterface the client uses to wrap the binder it gets.
 */
package ellanix;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalMobileDataManager extends MobileDataManagerStub {
    /**
     * Volatile so that a thread which skips the lock in getInstance still sees a fully constructed
     * instance.
     */
    private static volatile LocalMobileDataManager sInstance = null;
    private Context mContext;
    private NetFlowOverlayManager mStats;

    /**
     * Double-checked locking builds at most one instance; the Context from the first call is kept,
     * and the Context passed to any later call is ignored.
     */
    public static LocalMobileDataManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LocalMobileDataManager.class) {
                if (sInstance == null) {
                    sInstance = new LocalMobileDataManager(context);
                }
            }
        }
        return sInstance;
    }

    private LocalMobileDataManager(Context context) {
        this.mContext = context;
        // The stats helper is resolved once here, so every per-slot method below reads the same
        // NetFlowOverlayManager.
        this.mStats = NetFlowOverlayManager.getInstance(context);
    }

    @Override
    public List getFlowRecords(int slot) {
        // Fixed positions: 0 current usage, 1 base usage, 2 current remain, 3 base remain. Readers
        // index by position, so the order must not change.
        List<Long> records = new ArrayList();
        records.add(0, Long.valueOf(this.mStats.getCurrentUsage(slot)));
        records.add(1, Long.valueOf(this.mStats.getBaseUsage(slot)));
        records.add(2, Long.valueOf(this.mStats.getCurrentRemain(slot)));
        records.add(3, Long.valueOf(this.mStats.getBaseRemain(slot)));
        return records;
    }

    @Override
    public Map getFlowStats(int slot) {
        return this.mStats.getDayRecords(slot);
    }

    @Override
    public void updateRecord(long value, int slot) {
        // The value becomes the slot's base usage; deleteRecord below stores its value as the
        // slot's base remain in the same way.
        this.mStats.setBaseUsage(value, slot);
    }

    @Override
    public void deleteRecord(long value, int slot) {
        this.mStats.setBaseRemain(value, slot);
    }

    @Override
    public long getTotalFlow() {
        // Returns the stats helper's current-day value, not a sum over slots.
        return this.mStats.getCurrentDay();
    }

    @Override
    public long getRemainFlow() {
        return NetFlowDataCache.getRemainFlow();
    }

    @Override
    public void setFloatingEnabled(boolean enable) {
        BillInfoHelper.startAutoQuery(this.mContext, enable);
    }

    @Override
    public void resetStats() {
        BillInfoHelper.maybeAutoQuery(this.mContext);
    }

    @Override
    public boolean isFloatingShown() {
        return BillInfoManager.getInstance(this.mContext).isQuerying();
    }

    @Override
    public void activate() {
        UnsubscribeManager.scheduleEndOfMonthAlarm(this.mContext);
    }

    @Override
    public void saveRecord(BusinessRecord record) {
        UnsubscribeManager.unsubscribeBusiness(this.mContext, record);
    }

    @Override
    public void stopMonitor() {
        UnsubscribeManager.startBusinessQuery(this.mContext);
    }

    @Override
    public void startMonitor() {
        BusinessDao.getInstance(this.mContext).resetPendingStatus();
    }

    @Override
    public boolean isRunning() {
        return UnsubscribeConfig.getInstance(this.mContext).isQueryRunning();
    }

    @Override
    public List getAppRecords() {
        return BusinessDao.getInstance(this.mContext).queryAll();
    }

    @Override
    public void clearRecords() {
        BindSystemMmsAppUtils.getInstance(this.mContext).scheduleMonitorStart();
    }

    @Override
    public void refresh() {
        BindSystemMmsAppUtils.getInstance(this.mContext).stopMonitor();
    }

    @Override
    public void flush() {
        BindSystemMmsAppUtils.getInstance(this.mContext).scheduleForegroundCheck();
    }

    @Override
    public void sync() {
        BindSystemMmsAppUtils.getInstance(this.mContext).disableResidentService();
    }

    @Override
    public boolean isEnabled() {
        return BindSystemMmsAppUtils.getInstance(this.mContext).bringSmsToFront();
    }

    @Override
    public long getLimit() {
        // Returns the month-start time held by the stats helper; the client computes its own month
        // start from the clock when this call cannot be made.
        return this.mStats.getCurrentMonthStart();
    }

    @Override
    public List getSimRecords() {
        return AppTrafficManager.getInstance().getSnapshots();
    }

    @Override
    public List getPackageRecords() {
        return AppTrafficManager.getInstance().getSummaryItems();
    }

    @Override
    public int getCount() {
        return ConfigHolder.getInstance().getNetworkType();
    }

    @Override
    public boolean isSupported() {
        return ConfigHolder.getInstance().isMobileDataEnabled();
    }
}
