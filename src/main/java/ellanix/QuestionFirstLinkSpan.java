package ellanix;

import android.content.Intent;
import android.provider.Settings;
import android.text.style.ClickableSpan;
import android.view.View;

import com.daldato.optimizer.settings.NotificationSettingQuestionActviity;

/**
 * Opens the system notification settings of this app.
 */
public class QuestionFirstLinkSpan extends ClickableSpan {
    final NotificationSettingQuestionActviity activity;

    public QuestionFirstLinkSpan(NotificationSettingQuestionActviity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.launchActivity(intent);
    }
}
