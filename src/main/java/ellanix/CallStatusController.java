package ellanix;

import android.content.Context;

import com.daldato.optimizer.engine.antispam.model.AchieveInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows the call in progress (watch start and end) and the apps installed or removed meanwhile; a finished
 * call is counted in the stats by direction and whether its number had a label.
 */
public class CallStatusController {
    private static CallStatusController instance;
    private final Context context;
    private final Map<String, Boolean> packageStates = new HashMap<String, Boolean>();
    private long watchStart;

    private CallStatusController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CallStatusController getInstance(Context context) {
        if (instance == null) {
            instance = new CallStatusController(context);
        }
        return instance;
    }

    public synchronized void startCallWatch() {
        watchStart = System.currentTimeMillis();
    }

    public synchronized void endCallWatch() {
        watchStart = 0;
    }

    public synchronized void onCallStatusChanged(boolean incoming, AchieveInfo.PhoneLabel label) {
        StatsReporter.getInstance(context).report("as_ctg", incoming ? "as_cin" : "as_cout", 1);
        if (label != null) {
            StatsReporter.getInstance(context).report("as_ctg", incoming ? "as_cin_lb" : "as_cout_lb", 1);
        }
        watchStart = 0;
    }

    public synchronized void clearPackageStates() {
        packageStates.clear();
    }

    /** Installed (true) or removed (false) while calls are watched. */
    public synchronized void setPackageState(String packageName, boolean installed) {
        packageStates.put(packageName, installed);
    }
}
