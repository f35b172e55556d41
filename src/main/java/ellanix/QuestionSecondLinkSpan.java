package ellanix;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.style.ClickableSpan;
import android.view.View;

import com.daldato.optimizer.settings.NotificationSettingQuestionActviity;

/**
 * Opens the system details page of this app (where it may be kept running).
 */
public class QuestionSecondLinkSpan extends ClickableSpan {
    final NotificationSettingQuestionActviity activity;

    public QuestionSecondLinkSpan(NotificationSettingQuestionActviity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.launchActivity(intent);
    }
}
