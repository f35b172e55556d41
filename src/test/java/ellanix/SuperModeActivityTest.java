package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import android.widget.ListView;

import com.daldato.optimizer.module.saveflow.CommonHelpActivity;
import com.daldato.optimizer.ui.DxTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Super mode as the home screen's hot item opens it: idle until boosted; a boost without root
 * fails, gives the button back and opens the root apps screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperModeActivityTest {

    @Before
    public void setUp() {
        AppStartSettles.settle();
    }

    @Test
    public void boostWithoutRootFailsAndOpensRootApps() {
        SuperModeActivity activity = Robolectric.buildActivity(SuperModeActivity.class,
                new Intent().putExtra("extra.from", 0)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.supermode_idle).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.supermode_complete).getVisibility());
        TextView title = (TextView) activity.findViewById(R.id.supermode_title);
        assertEquals(activity.getString(R.string.supermode_title_idle), title.getText().toString());

        Button button = (Button) activity.findViewById(R.id.supermode_action);
        button.performClick();
        assertEquals(activity.getString(R.string.supermode_boosting), button.getText().toString());
        for (int i = 0; i < 10 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            AppStartSettles.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }

        assertEquals(RootAppsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(button.isEnabled());
        assertEquals(activity.getString(R.string.supermode_boost), button.getText().toString());
        assertEquals(activity.getString(R.string.supermode_title_idle), title.getText().toString());
    }

    @Test
    public void helpButtonOpensTheQuestionList() {
        SuperModeActivity activity = Robolectric.buildActivity(SuperModeActivity.class).setup().get();
        ((DxTitleBar) activity.findViewById(R.id.titlebar)).getSettingButton().performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonHelpActivity.class.getName(), help.getComponent().getClassName());

        CommonHelpActivity screen = Robolectric.buildActivity(CommonHelpActivity.class, help).setup().get();
        ListView list = (ListView) screen.findViewById(com.daldato.optimizer.R.id.helpFaqs);
        assertEquals(screen.getResources().getStringArray(R.array.supermode_help_questions).length, list.getAdapter().getCount());

        CommonHelpActivity bare = Robolectric.buildActivity(CommonHelpActivity.class).setup().get();
        assertTrue(bare.isFinishing());
    }
}
