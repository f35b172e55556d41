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
        assertEquals(View.VISIBLE, activity.findViewById(2131493873).getVisibility());
        assertEquals(View.GONE, activity.findViewById(2131493874).getVisibility());
        TextView title = (TextView) activity.findViewById(2131493857);
        assertEquals(activity.getString(2131692845), title.getText().toString());

        Button button = (Button) activity.findViewById(2131495834);
        button.performClick();
        assertEquals(activity.getString(2131690895), button.getText().toString());
        for (int i = 0; i < 10 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            AppStartSettles.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }

        assertEquals(RootAppsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(button.isEnabled());
        assertEquals(activity.getString(2131690894), button.getText().toString());
        assertEquals(activity.getString(2131692845), title.getText().toString());
    }

    @Test
    public void helpButtonOpensTheQuestionList() {
        SuperModeActivity activity = Robolectric.buildActivity(SuperModeActivity.class).setup().get();
        ((DxTitleBar) activity.findViewById(2131492875)).getSettingButton().performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonHelpActivity.class.getName(), help.getComponent().getClassName());

        CommonHelpActivity screen = Robolectric.buildActivity(CommonHelpActivity.class, help).setup().get();
        ListView list = (ListView) screen.findViewById(com.daldato.optimizer.R.id.helpFaqs);
        assertEquals(screen.getResources().getStringArray(2131427347).length, list.getAdapter().getCount());

        CommonHelpActivity bare = Robolectric.buildActivity(CommonHelpActivity.class).setup().get();
        assertTrue(bare.isFinishing());
    }
}
