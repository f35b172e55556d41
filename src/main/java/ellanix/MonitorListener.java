package ellanix;

import android.content.Context;

/**
 * Billing guard's app listener: when an app is removed, its anti-cost record (and traffic rows)
 * go too.
 */
public class MonitorListener implements ItemListener {
    private final Context context;

    public MonitorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAppEvent(AppEvent event) {
        if (event instanceof AppChangeEvent && event.type == 3) {
            BillGuardDatabase db = BillGuardDatabase.getInstance(context);
            db.deleteRecord(db.findRecordByPackage(((AppChangeEvent) event).packageName));
        }
    }
}
