/*
 * Singleton check for low remaining data on the current SIM. isDeviceReady evaluates the condition
 * but, instead of notifying, stores the result in floatEnabled, and only while notifyEnabled is
 * set. isDailyDue then reports that stored flag, so it reflects the last scheduled evaluation.
 */
package ellanix;

import android.content.Context;

import java.util.List;

public class NetflowLowFlowChecker extends RecommendBase {
    private static volatile NetflowLowFlowChecker instance;
    private boolean floatEnabled = false;

    private NetflowLowFlowChecker(Context ctx) {
        super(ctx);
    }

    public static NetflowLowFlowChecker getInstance(Context ctx) {
        if (instance == null) {
            synchronized (NetflowLowFlowChecker.class) {
                if (instance == null) {
                    instance = new NetflowLowFlowChecker(ctx);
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
        boolean order = !isWithinInterval(1, recomWay) && isFlowEnabled();

        if(notifyEnabled) {
            floatEnabled = order;
        }
    }


    public boolean isFlowEnabled() {
        boolean lowFlow = false;
        if(canRecommendByDay()) {
            long netValue = NetCorrectHelper.getNetCorrectValue(context, 0, simId);
            List<Long> records = MobileDataManagerClient.getInstance(context).getFlowRecords(simId);
            if(records == null || records.size() < 2)
                return lowFlow;
            long _limit = records.get(1);
            if(isValidParams(netValue, records, _limit)){
                if(_limit >= 0 ){
                    // remain is the correct value minus records entry 1; isBelowPercent compares
                    // it with the correct value itself.
                    long remain = netValue - _limit;
                    if(isBelowPercent(netValue, remain))
                        lowFlow = true;
                }
            }
        }
        return lowFlow;
    }

    // the allowed percentage shrinks as the package size grows
    private boolean isBelowPercent(long limit, long remaining) {
        boolean below = false;
        if(limit > 0) {
            // The percent of remaining over limit is truncated to an int; a negative remaining
            // gives a negative percent and counts as below.
            int remainPercent = (int) (1.0f * remaining / limit * 100);

            // Byte bounds: above 2,097,152,000 allows 0.5%, above 1,048,576,000 allows 1%, above
            // 524,288,000 allows 2%, otherwise 5%. A limit of exactly 1,048,576,000 is not above
            // the second bound, so 2% applies. Each call overwrites the inherited alertPercent
            // field.
            if (limit > (200L * 1024 * 1024 * 10)) {
                alertPercent = 0.5f;
            } else if (limit > (100L * 1024 * 1024 * 10)) {
                alertPercent = 1f;
            } else if (limit > (50L * 1024 * 1024 * 10)) {
                alertPercent = 2f;
            } else {
                alertPercent = 5f;
            }

            if(remainPercent <= alertPercent){
                below = true;
            }
        }
        return below;
    }


    public Object isDailyDue() {
        return floatEnabled;
    }
}
