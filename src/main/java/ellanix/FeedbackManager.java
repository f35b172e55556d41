/*
 * Singleton manager, built on the application context, that decides when the next update check
 * runs and repeats the mode broadcast. Update checks run as UpdateCheckTask on the executor shared
 * through the base class, and later checks are armed through an AlarmScheduler.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.feedback.NotifyReceiver;

public class FeedbackManager extends FeedbackManagerBase {
    private static volatile FeedbackManager instance = null;
    private FeedbackSettings settings;
    private AlarmScheduler scheduler;

    /**
     * Double-checked locking on the volatile field means only one instance is built; keeping the
     * application context avoids holding a shorter-lived context.
     */
    public static FeedbackManager getInstance(Context context) {
        if(instance == null)
            synchronized(FeedbackManager.class) {
                if(instance == null)
                    instance = new FeedbackManager(context.getApplicationContext());
            }

        return instance;
    }

    private FeedbackManager(Context context) {
        super(context);
        settings = null;
        scheduler = new AlarmScheduler(super.context);
        settings = FeedbackSettings.getInstance(super.context);
    }

    private void checkUpdate() {
        executor.execute(new UpdateCheckTask(this));
    }

    public void scheduleAlarm(long l, String s) {
        scheduler.scheduleAlarm(l, s);
    }

    public void scheduleUpdateCheck(Context context) {
        // A missing stored time gives -1, which is earlier than now, so the first call checks at
        // once; a stored future time instead arms an alarm for that moment.
        long l = PrefsUtil.getLong(context, NotifyReceiver.NEXT_CHECK_TIME_KEY, -1L);
        if(l < System.currentTimeMillis())
            checkUpdate();
        else
            scheduleAlarm(l, "com.daldato.feedback.CHECK_UPDATE");
    }

    @Override
    public boolean setMode(String s) {
        if(super.setMode(s)) {
            super.context.sendBroadcast(new Intent("com.daldato.feedback.FIRST_"));
            return true;
        } else {
            return false;
        }
    }
}
