/*
 * Lazily created singleton recommendation check that decides, each time its alarm is scheduled,
 * whether to show a data-left alert for the current SIM. The alert fires only between days 15 and
 * 25. It also requires being outside the interval tracked for type 3 and a recomWay of 0.
 */
package ellanix;

import android.content.Context;

import java.util.List;

public class NetflowAlertChecker extends RecommendBase {
    /**
     * volatile backs the double-checked locking in getInstance; the Context from the first call is
     * the one handed to the base class.
     */
    private static volatile NetflowAlertChecker instance;

    public static NetflowAlertChecker getInstance(Context ctx) {
        if (instance == null) {
            synchronized (NetflowAlertChecker.class) {
                if (instance == null) {
                    instance = new NetflowAlertChecker(ctx);
                }
            }
        }

        return instance;
    }

    private NetflowAlertChecker(Context ctx) {
        super(ctx);
    }

    @Override
    public void scheduleAlarm() {
        super.scheduleAlarm();

        isDeviceReady();
    }

    public void isDeviceReady() {
        if (!isWithinInterval(3, recomWay) && isFlowEnabled()) {
            notifyAlert(recomWay);
        }
    }

    public boolean isFlowEnabled() {
        boolean enabled = false;
        int day = DateFormatter2.getDayOfMonth();
        if (day >= 15 && day <= 25) {

            if(canRecommendByDay()) {
                long netValue = NetCorrectHelper.getNetCorrectValue(context, 0, simId);
                List<Long> records = MobileDataManagerClient.getInstance(context).getFlowRecords(simId);
                if(records == null || records.size() < 2)
                    return enabled;
                // records must hold at least two entries; entry 1 is divided by the day of month
                // and entry 0 is compared with that quotient. Example: on day 20 with entry 1 =
                // 2,000,000,000, the quotient is 100,000,000, so an entry 0 of 150,000,000 enables
                // the alert.
                long _limit = records.get(1);
                if(isValidParams(netValue,records, _limit)){
                    long limit = _limit/day;

                    // no average daily usage to compare against
                    if(limit == 0)
                        return enabled;

                    long remain = records.get(0);
                    if(remain > limit)
                        enabled = true;
                }
            }
        }
        return enabled;
    }

    private void notifyAlert(int way) {
        if(way == 0) {
            NetFlowNotifier.getInstance(context).showDataLeftAlert(3, way, priority, simId);
        }
    }

    /**
     * Always null for this checker.
     */
    public Object isDailyDue() {
        return null;
    }
}
