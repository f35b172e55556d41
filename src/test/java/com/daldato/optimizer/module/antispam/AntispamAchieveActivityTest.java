package com.daldato.optimizer.module.antispam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.engine.antispam.AntiSpamTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import ellanix.LabelManager;

/** The marking achievement screen shows the level the marked numbers earn. */
@RunWith(RobolectricTestRunner.class)
public class AntispamAchieveActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AntiSpamTestSupport.reset(app);
    }

    private String text(AntispamAchieveActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void markedNumbersGiveTheLevelAndTheMarksStillNeeded() {
        String[] labels = app.getResources().getStringArray(ellanix.R.array.phone_label_names);
        for (int i = 0; i < 12; i++) {
            LabelManager.getInstance().getLabelStore(app).markNumber("1390013901" + (i % 10) + i, labels[0], 3);
        }
        AntispamAchieveActivity activity = Robolectric.buildActivity(AntispamAchieveActivity.class,
                new Intent(app, AntispamAchieveActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Level 2", text(activity, R.id.antispam_level_number));
        assertEquals("38 more marks to the next level", text(activity, R.id.antispam_level_next_level));
        assertEquals("12 numbers marked", text(activity, R.id.antispam_level_mark_number));
    }

    @Test
    public void theMarkThatReachesALevelShowsTheLevelDialog() {
        String[] labels = app.getResources().getStringArray(ellanix.R.array.phone_label_names);
        for (int i = 0; i < 9; i++) {
            LabelManager.getInstance().getLabelStore(app).markNumber("1390013900" + i, labels[0], 3);
        }
        AntispamAchieveActivity activity = Robolectric.buildActivity(AntispamAchieveActivity.class,
                new Intent(app, AntispamAchieveActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Level 1", text(activity, R.id.antispam_level_number));

        LabelManager.getInstance().getLabelStore(app).markNumber("13900139009", labels[0], 3);
        shadowOf(Looper.getMainLooper()).idle();

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You reached level 2",
                ((TextView) dialog.findViewById(R.id.antispam_level_desc_number)).getText().toString());
        assertEquals("Level 2", text(activity, R.id.antispam_level_number));
    }

    @Test
    public void shareSendsTheScreenshotAndTextToTheWeiboApp() throws Exception {
        ComponentName weibo = new ComponentName("com.tencent.WBlog", "com.tencent.WBlog.Share");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(weibo);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(weibo, filter);
        LabelManager.getInstance().getLabelStore(app).markNumber("13900139000",
                app.getResources().getStringArray(ellanix.R.array.phone_label_names)[0], 3);
        AntispamAchieveActivity activity = Robolectric.buildActivity(AntispamAchieveActivity.class,
                new Intent(app, AntispamAchieveActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.antispam_level_share_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_tecentweibo).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(weibo, sent.getComponent());
        assertEquals(app.getString(R.string.antispam_achieve_share_text, 0), sent.getStringExtra(Intent.EXTRA_TEXT));
        Uri shot = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("antispam_achive_share.jpg", shot.getLastPathSegment());
        assertEquals(true, new java.io.File(shot.getPath()).length() > 0);
    }
}
