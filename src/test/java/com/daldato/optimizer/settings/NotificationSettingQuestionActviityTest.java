package com.daldato.optimizer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.daldato.optimizer.R;

import ellanix.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification help page: two links made from the underlined parts; opening it clears the tip. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingQuestionActviityTest {

    @Test
    public void underlinedPartsBecomeLinksToSystemSettings() {
        SettingsHelper.setQuestionTipPending(RuntimeEnvironment.getApplication(), true);
        NotificationSettingQuestionActviity activity =
                Robolectric.buildActivity(NotificationSettingQuestionActviity.class).setup().get();

        assertFalse(SettingsHelper.isQuestionTipPending(activity));
        TextView content = (TextView) activity.findViewById(R.id.notification_question_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(content);
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, first.getAction());
        assertEquals(activity.getPackageName(), first.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        links[1].onClick(content);
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, second.getAction());
        assertEquals("package:" + activity.getPackageName(), second.getDataString());
    }
}
