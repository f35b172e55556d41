package com.daldato.optimizer.module.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.sapi2.SapiAccountManager;
import com.daldato.optimizer.R;
import com.daldato.optimizer.stub.AccountEndpoints;
import com.daldato.optimizer.stub.StubServer;

import java.lang.reflect.Field;

import ellanix.AccountHelper;
import ellanix.AlertDialogBuilder;
import ellanix.AppStartSettles;
import ellanix.BonusHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bonus screen opened full-screen (source 101): it draws a bonus from the server at once and
 * shows its level; a signed-in user claims it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewYearBonusActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AccountEndpoints.register(StubServer.start());
    }

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        for (Class c : new Class[] {SapiAccountManager.class, AccountHelper.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void drawsABonusThenClaimsItOnceSignedIn() throws Exception {
        Intent intent = new Intent().putExtra("extra.from", 101);
        NewYearBonusActivity activity = Robolectric.buildActivity(NewYearBonusActivity.class, intent).setup().get();
        for (int i = 0; i < 50 && NewYearBonusActivity.getBonus(activity) == null; i++) {
            Thread.sleep(20);
            AppStartSettles.settle();
        }

        assertEquals(BonusHelper.DAILY_POINTS - 1, BonusHelper.getPoints(activity));
        NewYearBonus bonus = NewYearBonusActivity.getBonus(activity);
        assertEquals(2, bonus.status);
        assertTrue(bonus.bonusLevel >= 1 && bonus.bonusLevel <= 10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.level_panel).getVisibility());
        String title = ((TextView) activity.findViewById(R.id.levelbig)).getText().toString();
        assertTrue(title, title.contains(BonusHelper.LEVEL_TITLES[bonus.bonusLevel - 1]));

        SapiAccountManager.getInstance(activity).login("ann", "secret");
        activity.findViewById(R.id.level_button).performClick();
        for (int i = 0; i < 50 && (bonus.status != 3 || BonusHelper.getPendingBonuses(activity) != null); i++) {
            Thread.sleep(20);
            AppStartSettles.settle();
        }
        assertEquals(3, bonus.status);
        assertNull(BonusHelper.getPendingBonuses(activity));
    }

    @Test
    public void backWithShakesLeftAsksAndLeaveClosesTheScreen() {
        NewYearBonusActivity activity = Robolectric.buildActivity(NewYearBonusActivity.class).setup().get();
        activity.onBackPressed();
        AlertDialogBuilder dialog = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.views_new_year_bonus_act_really_leaving), dialog.getPositiveButton().getText().toString());
        dialog.getPositiveButton().performClick();
        assertTrue(activity.isFinishing());
    }
}
