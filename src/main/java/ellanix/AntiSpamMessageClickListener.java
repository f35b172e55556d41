/*
 * On click, opens the conversation list on supported devices and then marks the MMS prompt as
 * handled and turns off the report reminder. On every device it then calls the system MMS binding
 * helper's showNotificationIfNeeded and reports the update outcome.
 */
package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.antispam.AntiSpamActivity;
import com.daldato.optimizer.module.mms.ui.ConversationList;

public class AntiSpamMessageClickListener implements View.OnClickListener {
    private final AntiSpamActivity activity;

    public AntiSpamMessageClickListener(AntiSpamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (DeviceCheck.isSupported()) {
            final Intent intent = new Intent(activity.getApplicationContext(),
                    ConversationList.class);
            // The entry-source extra is read by ConversationList; 2 is the value this screen
            // passes.
            intent.putExtra("extra_entry_from", 2);
            activity.startActivitySafely(intent);
            MmsSettings.setPromptHandled(activity.getApplicationContext(), true);
            ReportSchedulePrefs.getInstance(activity.getApplicationContext())
                    .setReminderEnabled(false);
        }
        // This call and the report below run whether or not the device passed the support check.
        BindSystemMmsAppUtils.getInstance(activity.getApplicationContext())
                .showNotificationIfNeeded();
        MmsStatReporter.reportAutoAcUpdate(activity.getApplicationContext());
    }
}
