package ellanix;

import android.content.Context;

/**
 * In-process state of the pay-security reminders: whether the claim reminder is showing or was
 * cancelled by back, and whether the protection entry screen is showing.
 */
public class PaySecurityAlarmState {

    private static PaySecurityAlarmState instance;

    private volatile boolean alarmShowing;
    private volatile boolean alarmCanceled;
    private volatile boolean enterPageShowing;

    public static synchronized PaySecurityAlarmState getInstance(Context context) {
        if (instance == null) {
            instance = new PaySecurityAlarmState();
        }
        return instance;
    }

    public boolean isAlarmShowing() {
        return alarmShowing;
    }

    public void setAlarmShowing(boolean showing) {
        alarmShowing = showing;
    }

    public boolean isAlarmCanceled() {
        return alarmCanceled;
    }

    public void setAlarmCanceled(boolean canceled) {
        alarmCanceled = canceled;
    }

    public boolean isEnterPageShowing() {
        return enterPageShowing;
    }

    public void setEnterPageShowing(boolean showing) {
        enterPageShowing = showing;
    }
}
