/*
 * Shared state and gates for the netflow checkers. RecommendManager fills in the way, priority,
 * interval, notify flag and SIM id, and subclasses use the time and preference checks to decide
 * whether to alert. The base alarm is set only when notifyEnabled is false, and interval drives
 * both that alarm's delay and the isWithinInterval test.
 */
package ellanix;

import android.app.Notification;
import android.content.Context;

import java.util.List;

public abstract class RecommendBase {

    public int recomWay;
    public int priority;
    public long interval;
    public boolean notifyEnabled;
    public float currentValue;
    public float threshold;
	protected int simId;

    public Context context;
    /** Share of the package at which the checker alerts; each checker sets it. */
    public float alertPercent;

    public RecommendBase(Context ctx) {
        context = ctx;
    }

   /**
    * Example: with interval code 0 the alarm is set one day after now, and a checker with
    * notifyEnabled true gets no alarm here.
    */
   public void scheduleAlarm() {
       if (!notifyEnabled) {
           long cAt = System.currentTimeMillis();
           long time = cAt + interval;
           AlarmHelper.setAlarm(context, "com.daldato.optimizer.action.NETFLOW_RECOMM", time);
       }
   }

    public void setSimId(int simType) {
        simId = simType;
    }

    public boolean isWithinInterval(int simType, int opType) {
        long lastCheckedTime = NetFlowSettings.getLastTime(context, simType, opType);
        long now = System.currentTimeMillis();
        // A stored time of 0 makes the gap larger than any interval, so a pair never checked
        // counts as outside it.
        return now - lastCheckedTime < interval;
    }

    public void setRecomWay(int opType) {
        recomWay = opType;
    }

    public void setPriority(int opType) {
        // Codes 0 and 1 give the maximum notification priority; every other code, unknown ones
        // included, gives the default.
        switch (opType) {
            case 0:
            case 1:
                priority = Notification.PRIORITY_MAX;
                break;
            case 2:
            case 3:
                priority = Notification.PRIORITY_DEFAULT;
                break;
            default:
                priority = Notification.PRIORITY_DEFAULT;
                break;
        }
    }

    public void setInterval(int opType) {
        switch (opType) {
            // Codes 0 to 3 map to 1, 7, 15 and 20 days in milliseconds; an unknown code falls back
            // to 7 days.
            case 0:
                interval = 86400000L;
                break;
            case 1:
                interval = 604800000L;
                break;
            case 2:
                interval = 1296000000L;
                break;
            case 3:
                interval = 1728000000L;
                break;
            default:
                interval = 604800000L;
                break;
        }
    }

    /**
     * True only when the automatic bill query switch is on and the last successful query fell on
     * today.
     */
    public boolean canRecommendNow() {
        return isDeviceReady() && isDailyDue();
    }

    public boolean canRecommendByDay() {
        return isFlowEnabled() && isMonthlyDue();
    }

    public boolean isValidParams(long todayTotal, List provinceFlowList, long limitValue) {
        if (todayTotal == 0 || provinceFlowList == null || limitValue == 0)
            return false;
        else return true;
    }

    public String getRecommendText() {
        String content = null;
        // Returns null while the floating window reports shown, so callers must expect no text.
        if (!MobileDataManagerClient.getInstance(context).isFloatingShown()) {
            content = BillInfoHelper.getOperatorName(context);
        }
        return content;
    }

    public void setNotifyEnabled(boolean b) {
        notifyEnabled = b;
    }

    private boolean isDeviceReady() {
        boolean enabled = BillGuardPrefs.isBillAutoQuerySwitch(context);
        return enabled;
    }

    private boolean isFlowEnabled() {
        boolean result = NetCorrectHelper.isNetCorrectSet(context, simId);
        return result;
    }

    private boolean isDailyDue() {
        long lastOptime = BillGuardPrefs.getBillAlreadySuc(context);
        // A stored time of 0 means never and gives false before any day comparison.
        if (lastOptime == 0) {
            return false;
        }
        return DateFormatter2.isSameDay(System.currentTimeMillis(), lastOptime);
    }

    private boolean isMonthlyDue() {
        long netLastOptime = NetCorrectHelper.getNetCorrectSum(context, 0, simId);
        if (netLastOptime == 0) {
            return false;
        }
        return DateFormatter2.isSameDay(System.currentTimeMillis(), netLastOptime);
    }
}
