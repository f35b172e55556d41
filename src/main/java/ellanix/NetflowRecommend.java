/*
 * A lazily created singleton checker that, after the base alarm step, tests whether the check
 * interval has passed and whether a number pulled from the recommend text is under a configured
 * threshold, and only then shows a warning alert.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

public class NetflowRecommend extends RecommendBase{

    private static volatile NetflowRecommend instance;

    /**
     * Double-checked locking on the volatile field; only the context from the first call is kept.
     */
    public static NetflowRecommend getInstance(Context ctx) {
        if (instance == null) {
            synchronized (NetflowRecommend.class) {
                if (instance == null) {
                    instance = new NetflowRecommend(ctx);
                }
            }
        }
        return instance;
    }

    private NetflowRecommend(Context ctx) {
        super(ctx);
    }

    @Override
    public void scheduleAlarm() {
        super.scheduleAlarm();
        checkAndRecommend();
    }


    public void checkAndRecommend() {
        boolean deviceReady = false;
        // The interval is looked up with SIM type 0 and recomWay as the op type.
        if (!isWithinInterval(0, recomWay) && isBelowThreshold()) {
            deviceReady = true;
        }
        if (deviceReady) {
            dispatchRecommend(recomWay);
        }
    }

    public boolean isBelowThreshold() {
        boolean result = false;
        if (!canRecommendNow()) {
            return false;
        }
        String text = getRecommendText();
        text = SmsTextParser.extractNumber(text);
        if (!TextUtils.isEmpty(text)) {
            // A missing or empty number leaves currentValue and threshold as they were and gives
            // false.
            currentValue = Float.valueOf(text);
            threshold = CommonUtils.getFloatConfig(context, 10.0F);
            // Example: with the default threshold 10.0, a parsed 8.5 counts as low, while 10 or
            // more does not.
            if (currentValue < threshold) {
                result = true;
            }
        }
        return result;
    }

    private void dispatchRecommend(int recomWay) {
        if (recomWay == 0) {
            NetFlowNotifier.getInstance(context).showWarningAlert(0, (int)threshold, recomWay, priority, simId);
        }
    }

    public Object getResult() {
        return null;
    }
}
