package com.daldato.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ellanix.FeedbackManager;

/**
 * The feedback client's alarm: on "com.daldato.feedback.CHECK_UPDATE" it checks for new replies
 * (FeedbackManager.scheduleUpdateCheck), which sets the next alarm.
 */
public class NotifyReceiver extends BroadcastReceiver {
    /** Preference key (PrefsUtil) of the time the next reply check is due. */
    public static final String NEXT_CHECK_TIME_KEY = "feedback_next_check_time";

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.daldato.feedback.CHECK_UPDATE".equals(intent.getAction())) {
            FeedbackManager.getInstance(context).scheduleUpdateCheck(context);
        }
    }
}
