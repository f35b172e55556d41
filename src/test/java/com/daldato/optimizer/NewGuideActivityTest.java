package com.daldato.optimizer;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new-user guide shows the page its opener names in extra.layout; its OK closes it. */
@RunWith(RobolectricTestRunner.class)
public class NewGuideActivityTest {

    @Test
    public void theNamedGuidePageShowsAndItsOkClosesIt() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewGuideActivity.class)
                .putExtra("extra.layout", R.layout.setting_guide);
        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class, open).setup().get();
        assertTrue(guide.findViewById(R.id.accessibility_tips).isShown());
        guide.findViewById(R.id.sure).performClick();
        assertTrue(guide.isFinishing());
    }
}
