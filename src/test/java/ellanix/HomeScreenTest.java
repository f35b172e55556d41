package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.valrerix.android.mainui.MainActivity;

import com.daldato.optimizer.SplashScreenActivity;
import com.daldato.optimizer.WelcomeActivityV8;
import com.daldato.optimizer.settings.MiscManagerActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The home screen as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        // The grid keeps the tiles an earlier test's user chose.
        java.lang.reflect.Field beans = BeanManager.class.getDeclaredField("instance");
        beans.setAccessible(true);
        beans.set(null, new BeanManager());
        app = RuntimeEnvironment.getApplication();
    }

    private ActivityController<MainActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    @Test
    public void firstRunOpensTheWelcomeScreenAndItsOkClosesHome() throws Exception {
        // A stored wizard version that is absent counts as version 1: this build must be newer.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.versionCode = 2;
        shadowOf(app.getPackageManager()).installPackage(info);
        MainActivity home = launch().get();
        ShadowActivity.IntentForResult welcome = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(WelcomeActivityV8.class.getName(), welcome.intent.getComponent().getClassName());
        assertEquals(100, welcome.requestCode);
        shadowOf(home).receiveResult(welcome.intent, android.app.Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void laterRunShowsSplashThenScansAndHearsFeedback() {
        HomeActivityPrefs.saveWizardVersion(app);
        ActivityController<MainActivity> c = launch();
        MainActivity home = c.get();
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        c.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(((MainActivity2) home).mainFragment.isAdded());
        app.sendBroadcast(new Intent("com.baidu.mobilesecurity.intl.feedback.DATA_UPDATE").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((MainActivity2) home).feedbackReceived);
    }

    @Test
    public void headerButtonOpensTheSettingsHub() {
        HomeActivityPrefs.saveWizardVersion(app);
        ActivityController<MainActivity> c = launch();
        c.windowFocusChanged(true);
        shadowOf(c.get()).clearNextStartedActivities();
        laidOut(c.get().findViewById(R.id.reveal_right)).performClick();
        assertEquals(MiscManagerActivity.class.getName(),
                shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheScoreRunsTheOneTapOptimize() {
        HomeActivityPrefs.saveWizardVersion(app);
        ActivityController<MainActivity> c = launch();
        c.windowFocusChanged(true);
        AppStartSettles.settle();
        MainFragment f = ((MainActivity2) c.get()).mainFragment;
        // The scan scored the device from its cards: 100 less the cards' points.
        int scanned = f.getScore();
        assertEquals(100 - f.cardManager.totalScore, scanned);
        assertEquals(String.valueOf(scanned), f.scoreValue.getText().toString());
        laidOut(f.scoreValue).performClick();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppStartSettles.settle();
        }
        assertTrue(f.optimizeFinished);
        assertEquals(5, f.cardManager.getScrollPosition());
        assertEquals(View.VISIBLE, f.finishText.getVisibility());
        assertTrue(f.getScore() >= scanned);
        // The result cards show below the header; the first one opens its screen.
        shadowOf(c.get()).clearNextStartedActivities();
        ViewGroup cards = (ViewGroup) f.getView().findViewById(R.id.card_container);
        laidOut(cards.getChildAt(0)).performClick();
        assertEquals("com.daldato.optimizer.module.antivirus.activity.AntivirusMainActivity",
                shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachGridTileOpensItsScreen() {
        HomeActivityPrefs.saveWizardVersion(app);
        ActivityController<MainActivity> c = launch();
        c.windowFocusChanged(true);
        AppStartSettles.settle();
        MainFragment f = ((MainActivity2) c.get()).mainFragment;
        AdapterView grid = (AdapterView) f.getView().findViewById(R.id.pager_indicator);
        shadowOf(c.get()).clearNextStartedActivities();
        String[] screens = {"antivirus.activity.AntivirusMainActivity", "accelerate.PhoneAccActivity",
                "space.SpaceClearActivity", "antispam.AntiSpamActivity", null, "applocks.activity.AppLocksEntranceActivity"};
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(laidOut(grid.getChildAt(i)), i, i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent started = shadowOf(c.get()).getNextStartedActivity();
            if (screens[i] == null) {
                // The "more" tile opens the treasure box of further tools in place.
                assertTrue(f.treasureShown);
                // Its tiles in rows of three on a background; the first-time guide's button whole on the screen.
                assertTrue(f.treasureBox.getBackground() != null && f.treasureBox.getCount() > 3);
                assertEquals(laidOut(f.treasureBox.getChildAt(0)).getTop(), laidOut(f.treasureBox.getChildAt(2)).getTop());
                assertTrue(laidOut(f.treasureBox.getChildAt(3)).getTop() > f.treasureBox.getChildAt(0).getBottom() - 1);
                View gotIt = f.contentFrame.findViewById(R.id.bt_iKnow);
                Rect shown = new Rect();
                assertTrue(laidOut(gotIt).getGlobalVisibleRect(shown) && shown.height() == gotIt.getHeight());
                f.hideTreasureBox();
            } else {
                assertEquals("com.daldato.optimizer.module." + screens[i], started.getComponent().getClassName());
            }
            // Back on home: the page slides back in.
            c.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void backOffersTheAccessibilityGuideOnceThenLeaves() {
        HomeActivityPrefs.saveWizardVersion(app);
        ActivityController<MainActivity> c = launch();
        c.windowFocusChanged(true);
        shadowOf(c.get()).clearNextStartedActivities();
        c.get().onBackPressed();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.home_acc_guide_title), ((TextView) guide.findViewById(R.id.guide_title)).getText().toString());
        guide.findViewById(R.id.guide_ok_btn).performClick();
        Intent acc = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("com.daldato.optimizer.module.accelerate.PhoneAccActivity", acc.getComponent().getClassName());
        assertEquals(37, acc.getIntExtra("extra.from", 0));
        assertFalse(c.get().isFinishing());
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void leavingTheFirstRunOpensTheNewUserGuide() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.versionCode = 2;
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityController<MainActivity> c = launch();
        MainActivity home = c.get();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        c.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        AppStartSettles.settle();
        MainFragment f = ((MainActivity2) home).mainFragment;
        assertTrue(f.getScore() < 80);
        home.onBackPressed();
        // A low first score asks to optimize before leaving; its button starts the optimize.
        AlertDialogBuilder ask = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.home_qtw_message), ask.getMessageView().getText().toString());
        ask.getPositiveButton().performClick();
        assertEquals(2, f.cardManager.getScrollPosition());
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals("com.daldato.optimizer.NewGuideActivity", guide.getComponent().getClassName());
        Robolectric.buildActivity(com.daldato.optimizer.NewGuideActivity.class, guide).setup();
    }

    /** A tap needs a view the screen shows: laid out with a size, and in the window. */
    private static View laidOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(new Rect()));
        return view;
    }
}
