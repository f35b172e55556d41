/*
 * Gives callers one entry point to the mobile-data service. Each remote method gets an
 * IMobileDataManager from getRemoteService, calls it and swallows MPServiceNotAvailable and
 * RemoteException. On failure it returns a fallback: null, 0, false, an empty collection, -1 or
 * the local month start. The flag and banner methods skip the service and read or write
 * preferences through PrefsUtil, some with keys suffixed per SIM slot. One lazily created instance
 * keeps the application Context and the last proxy, and a new proxy is fetched only when the
 * cached binder has died.
 */
package ellanix;

import android.content.Context;
import android.os.RemoteException;

import com.daldato.optimizer.processesbase.MPServiceNotAvailable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileDataManagerClient {
    /**
     * Volatile for the double-checked locking in getInstance, so an unlocked read never sees a
     * half-built client.
     */
    private static volatile MobileDataManagerClient sInstance = null;
    private Context mContext;
    private IMobileDataManager mManager;

    public static MobileDataManagerClient getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MobileDataManagerClient.class) {
                if (sInstance == null) {
                    sInstance = new MobileDataManagerClient(context);
                }
            }
        }
        return sInstance;
    }

    private MobileDataManagerClient(Context context) {
        // Keeping the application Context means this process-wide singleton holds no reference to
        // a shorter-lived caller Context.
        this.mContext = context.getApplicationContext();
    }

    // Reconnects to the remote service when there is no cached binder or it has died.
    private IMobileDataManager getRemoteService(boolean waitForSercive) throws RemoteException, MPServiceNotAvailable {
        IMobileDataManager manager = this.mManager;
        if (manager == null || !manager.asBinder().isBinderAlive()) {
            // The flag goes to ServiceLocator.getMobileDataBinder. getFlowStats, getAppRecords,
            // getSimRecords and getPackageRecords pass true, and every other remote call passes
            // false. If the lookup throws, mManager keeps its old value and the exception reaches
            // the caller's catch blocks.
            manager = MobileDataManagerStub.asInterface(ServiceLocator.getInstance(this.mContext).getMobileDataBinder(waitForSercive));
            this.mManager = manager;
        }
        return manager;
    }

    /**
     * Returns null when the service can't be reached, so callers must check for null before
     * reading the four positional values.
     */
    public List getFlowRecords(int slot) {
        List list = null;
        try {
            IMobileDataManager manager = getRemoteService(false);
            if (manager != null) {
                list = manager.getFlowRecords(slot);
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
        return list;
    }

    public long getTotalFlow() {
        // A failed call returns 0, which callers cannot tell apart from a real zero.
        long result = 0;
        try {
            IMobileDataManager manager = getRemoteService(false);
            if (manager != null) {
                result = manager.getTotalFlow();
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
        return result;
    }

    public Map getFlowStats(int slotId) {
        // Starts as an empty map, so a failed call yields an empty map rather than null.
        Map stats = new HashMap();
        try {
            IMobileDataManager manager = getRemoteService(true);
            if (manager != null) {
                stats = manager.getFlowStats(slotId);
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
        return stats;
    }

    public void updateRecord(long value, int slot) {
        try {
            IMobileDataManager manager = getRemoteService(false);
            if (manager != null) {
                manager.updateRecord(value, slot);
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
    }

    public void deleteRecord(long value, int slot) {
        try {
            IMobileDataManager manager = getRemoteService(false);
            if (manager != null) {
                manager.deleteRecord(value, slot);
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
    }

    public boolean isAlarmOverDayLimit(int slot) {
        // ConfigHolder.addSlotSuffix gives each slot its own key, so the day-limit alarm flag is
        // stored separately per slot and reads false until set.
        return PrefsUtil.getBoolean(this.mContext, ConfigHolder.addSlotSuffix("alarm_over_day_limit", slot), false);
    }

    public void setAlarmOverDayLimit(boolean alarm, int slot) {
        PrefsUtil.putBoolean(this.mContext, ConfigHolder.addSlotSuffix("alarm_over_day_limit", slot), alarm);
    }

    public boolean isAlarmOverMonthLimit(int slot) {
        return PrefsUtil.getBoolean(this.mContext, ConfigHolder.addSlotSuffix("alarm_over_month_limit", slot), false);
    }

    public void setAlarmOverMonthLimit(boolean alarm, int slot) {
        PrefsUtil.putBoolean(this.mContext, ConfigHolder.addSlotSuffix("alarm_over_month_limit", slot), alarm);
    }

    public boolean isFirstClickFloating() {
        // Defaults to true, so a fresh install reports a first click until
        // setFirstClickFloating(false) is called.
        return PrefsUtil.getBoolean(this.mContext, "first_click_floating", true);
    }

    public void setFirstClickFloating(boolean firstClick) {
        PrefsUtil.putBoolean(this.mContext, "first_click_floating", firstClick);
    }

    public boolean isShopBannerShown() {
        // Defaults to true, so the banner counts as shown until it is hidden explicitly.
        return PrefsUtil.getBoolean(this.mContext, "is_shop_banner_show", true);
    }

    public void setShopBannerShown(boolean visible) {
        PrefsUtil.putBoolean(this.mContext, "is_shop_banner_show", visible);
    }

    public String getShopBanner() {
        // Returns an empty string when no banner has been stored.
        return PrefsUtil.getString(this.mContext, "net_flow_shop_banner", "");
    }

    public void setShopBanner(String banner) {
        PrefsUtil.putString(this.mContext, "net_flow_shop_banner", banner);
    }

    // Returns whether the guide was already shown, then marks it as shown.
    public boolean consumeBillOrderGuide() {
        // On a fresh install the read gives false and the write stores true. The first call
        // therefore returns false and every later call returns true.
        boolean first = PrefsUtil.getBoolean(this.mContext, "bill_order_inquiry_guide", false);
        PrefsUtil.putBoolean(this.mContext, "bill_order_inquiry_guide", true);
        return first;
    }

    // Returns whether the guide was already shown, then marks it as shown.
    public boolean consumeFlowOrderGuide() {
        boolean first = PrefsUtil.getBoolean(this.mContext, "flow_order_inquiry_guide", false);
        PrefsUtil.putBoolean(this.mContext, "flow_order_inquiry_guide", true);
        return first;
    }

    public void setFloatingEnabled(boolean enable) {
        try {
            // Void calls like this one do nothing when the service is missing or the call fails,
            // and the caller is not told.
            IMobileDataManager manager = getRemoteService(false);
            if (manager != null) {
                manager.setFloatingEnabled(enable);
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
    }

    public boolean isFloatingShown() {
        boolean result = false;
        try {
            IMobileDataManager manager = getRemoteService(false);
            if (manager != null) {
                result = manager.isFloatingShown();
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
        return result;
    }

    public void activate() {
        try {
            IMobileDataManager manager = getRemoteService(false);
            if (manager != null) {
                manager.activate();
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
    }

    public void saveRecord(BusinessRecord record) {
        try {
            IMobileDataManager manager = getRemoteService(false);
            if (manager != null) {
                manager.saveRecord(record);
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
    }

    public void stopMonitor() {
        try {
            IMobileDataManager manager = getRemoteService(false);
            if (manager != null) {
                manager.stopMonitor();
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
    }

    public void startMonitor() {
        try {
            IMobileDataManager manager = getRemoteService(false);
            if (manager != null) {
                manager.startMonitor();
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
    }

    public boolean isRunning() {
        boolean result = false;
        try {
            IMobileDataManager manager = getRemoteService(false);
            if (manager != null) {
                result = manager.isRunning();
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
        return result;
    }

    public List getAppRecords() {
        List list = null;
        try {
            // Returns null on failure, unlike getSimRecords and getPackageRecords, which start
            // from an empty list.
            IMobileDataManager manager = getRemoteService(true);
            if (manager != null) {
                list = manager.getAppRecords();
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
        return list;
    }

    public boolean isEnabled() {
        boolean result = false;
        try {
            IMobileDataManager manager = getRemoteService(false);
            if (manager != null) {
                result = manager.isEnabled();
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
        return result;
    }

    public long getLimit() {
        try {
            IMobileDataManager manager = getRemoteService(false);
            if (manager != null) {
                return manager.getLimit();
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
        // Fallback when the service is missing or fails: the start of the current month is
        // computed from the clock in this process, so callers still get a usable timestamp.
        return TimeUtils.getMonthStart(System.currentTimeMillis());
    }

    public List getSimRecords() {
        List list = new ArrayList();
        try {
            IMobileDataManager manager = getRemoteService(true);
            if (manager != null) {
                list = manager.getSimRecords();
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
        return list;
    }

    public List getPackageRecords() {
        List list = new ArrayList();
        try {
            IMobileDataManager manager = getRemoteService(true);
            if (manager != null) {
                list = manager.getPackageRecords();
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
        return list;
    }

    public void setFirstClickSetLimit(int limit, int slot) {
        // Stores the per-slot threshold that isFirstClickLimitExceeded compares against.
        PrefsUtil.putInt(this.mContext, ConfigHolder.addSlotSuffix("first_click_set_limit", slot), limit);
    }

    public boolean isFirstClickLimitExceeded(int limit, int slot) {
        // True only when limit is strictly greater than the stored value. With 500 stored, a limit
        // of 500 gives false and 600 gives true; with nothing stored the default 0 makes any
        // positive limit true.
        return limit > PrefsUtil.getInt(this.mContext, ConfigHolder.addSlotSuffix("first_click_set_limit", slot), 0);
    }

    public void setFirstClickSetUsed(int used, int slot) {
        PrefsUtil.putInt(this.mContext, ConfigHolder.addSlotSuffix("first_click_set_used", slot), used);
    }

    public boolean isFirstClickUsedExceeded(int used, int slot) {
        // Same rule for the used amount: with 300 stored, 301 is exceeded and 300 is not.
        return used > PrefsUtil.getInt(this.mContext, ConfigHolder.addSlotSuffix("first_click_set_used", slot), 0);
    }

    public int getCount() {
        try {
            IMobileDataManager manager = getRemoteService(false);
            if (manager != null) {
                return manager.getCount();
            }
        } catch (MPServiceNotAvailable e) {
        } catch (RemoteException e) {
        }
        // -1 marks a failed or unavailable call; the service side returns the network type from
        // ConfigHolder.
        return -1;
    }

    public boolean isSupported() {
        boolean result = false;
        try {
            IMobileDataManager manager = getRemoteService(false);
            if (manager != null) {
                result = manager.isSupported();
            }
        } catch (MPServiceNotAvailable e) {
            // On either exception the value is read from ConfigHolder in this process. When
            // getRemoteService returns null without throwing, result stays false.
            result = ConfigHolder.getInstance().isMobileDataEnabled();
        } catch (RemoteException e) {
            result = ConfigHolder.getInstance().isMobileDataEnabled();
        }
        return result;
    }
}
