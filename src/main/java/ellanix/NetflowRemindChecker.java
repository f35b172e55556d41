/*
 * Singleton check for the late-month overspend reminder on the current SIM. isDailyDue projects
 * usage for the rest of the month and stores the shortfall in remainMb. isDeviceReady then
 * notifies only when notifyEnabled is off; otherwise remainMb is kept for isMonthlyDue to return.
 * Shown and returned amounts are snapped to a threshold table chosen by the correct mode.
 */
package ellanix;

import android.content.Context;

import java.util.List;

public class NetflowRemindChecker extends RecommendBase {
    private static volatile NetflowRemindChecker instance;
    /**
     * Shortfall in MB from the last check, reset to 0 when the check fails. After notifyRemind or
     * isMonthlyDue, it holds the threshold-snapped value instead.
     */
    private int remainMb = 0;

    private NetflowRemindChecker(Context ctx) {
        super(ctx);
    }

    public static NetflowRemindChecker getInstance(Context ctx) {
        if (instance == null) {
            synchronized (NetflowRemindChecker.class) {
                if (instance == null) {
                    instance = new NetflowRemindChecker(ctx);
                }
            }
        }

        return instance;
    }

    @Override
    public void scheduleAlarm() {
        super.scheduleAlarm();

        isDeviceReady();
    }

    public void isDeviceReady() {
        // When the reminder is due but notifyEnabled is on, no notification is shown and remainMb
        // keeps the raw shortfall.
        if(!isWithinInterval(2, recomWay) && isFlowEnabled()){
            if(!notifyEnabled) {
                notifyRemind(recomWay);
            }
        } else {
            remainMb = 0;
        }
    }

    public boolean isFlowEnabled() {
        // Short-circuit: when reminders are off, isDailyDue does not run and remainMb is not
        // recomputed.
        return NetFlowSettings.isRemindEnabled(context) && isDailyDue();
    }

    private void notifyRemind(int way) {
        if(way == 0) {
            remainMb = pickThreshold(remainMb);

            NetFlowNotifier.getInstance(context).showOverpayAlert(2, remainMb, way, priority, simId);
        }
    }

    /**
     * Checks whether the usage projected for the rest of the month exceeds what is left.
     *
     * @return true if a reminder is due; the shortfall in MB is then kept in remainMb
     */
    public boolean isDailyDue() {
        boolean due = false;
        int day = DateFormatter2.getDayOfMonth();
        // Only days 21 onward qualify.
        if(day > 20){
            if(canRecommendByDay()) {
                long netValue = NetCorrectHelper.getNetCorrectValue(context, 0, simId);
                List<Long> records = MobileDataManagerClient.getInstance(context).getFlowRecords(simId);
                if(records == null || records.size() < 2)
                    return due;
                long _limit = records.get(1);
                if (isValidParams(netValue, records, _limit)) {
                    // Example: on day 25 of a 30-day month, records entry 1 = 2,621,440,000 gives
                    // a daily share of 104,857,600 bytes, so edgeCount = 6 × that / 1 MiB = 600.
                    // With a correct value of 3,145,728,000, delta is 500 MiB, and remain is 100,
                    // which is stored in remainMb.
                    long limit = _limit/day;

                    if(limit == 0)
                        limit = 1;      //never reach 0 here

                    int tday = DateFormatter2.getDaysInMonth();
                    long edgeCount = (tday - day + 1) * limit / 1024L / 1024L;  //保留日需要达到的流量
                    long delta = netValue - _limit;
                    long remain = (edgeCount - delta/1024L/1024L);

                    if(remain > 0){
                        remainMb = (int)remain;
                        due = true;
                    }
                }
            }
        }

        return due;
    }

    private int pickThreshold(int netRemaining) {
        int result = 0;
        int correctType = NetCorrectHelper.getNetCorrectMode(context, simId);
        int[] threshold = null;
        // Correct modes 0, 1 and 2 each pick their own integer array; any other mode leaves the
        // table null and the result 0.
        switch (correctType){
            case 0:
                threshold = context.getResources().getIntArray(R.array.threshold_mobile);
                break;
            case 1:
                threshold = context.getResources().getIntArray(R.array.threshold_unicom);
                break;
            case 2:
                threshold = context.getResources().getIntArray(R.array.threshold_telecom);
                break;
        }
        if(threshold != null)
            result = NetFlowUtils.findClosestValue(threshold, netRemaining);
        return result;
    }

    public Object isMonthlyDue() {
        // Each call snaps the stored value again and keeps the snapped one, so repeated calls
        // re-apply pickThreshold to its own output.
        if(remainMb != 0){
            remainMb = pickThreshold(remainMb);
        }
        return remainMb;
    }
}
