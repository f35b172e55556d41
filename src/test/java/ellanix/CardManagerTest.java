package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.ViewGroup;

import com.daldato.optimizer.module.recommend.card.cardview.CardContainerView;
import com.daldato.optimizer.web.WebBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Result-page cards: server cards open a web page or a named screen, local cards fill the page. */
@RunWith(RobolectricTestRunner.class)
public class CardManagerTest {
    private Activity page;

    @Before
    public void setUp() {
        AppStartSettles.settle();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ActionRecommendBean bean(int type, String event, String param) {
        ActionRecommendBean bean = new ActionRecommendBean();
        bean.cardId = "7";
        bean.cardType = type;
        bean.title = "Safe shopping";
        bean.content = "Tips";
        bean.actionEvent = event;
        bean.actionParam = param;
        return bean;
    }

    @Test
    public void serverCardsOpenTheirPageOrScreen() {
        BaseInfoCard web = (BaseInfoCard) CardManager.getInstance().createCard(page, bean(101, "http://links.example/shop", null), "phoneacc");
        web.onClick(null);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://links.example/shop", opened.getStringExtra("extra_url"));
        assertEquals(7, opened.getIntExtra("extra.from_recommend", 0));

        // An action no app handles is taken as a screen's class name; actionParam becomes extras.
        String screen = "com.daldato.optimizer.settings.MiscManagerActivity";
        BaseInfoCard named = (BaseInfoCard) CardManager.getInstance().createCard(page, bean(102, screen, "{\"extra.from\":\"5\"}"), "phoneacc");
        named.onClick(null);
        opened = shadowOf(page).getNextStartedActivity();
        assertEquals(screen, opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("extra.from"));
    }

    private int load(String tag) {
        CardContainerView container = new CardContainerView(page);
        container.loadCards(page, tag);
        return ((ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getChildCount();
    }

    @Test
    public void withoutServerCardsTheResultPageShowsTheLocalOnesAndItsGuideOnce() {
        int first = load("phoneacc");
        assertTrue(first > 1);
        // The guide card (ExternalLinkCard) is shown on the first result page only.
        assertEquals(first - 1, load("phoneacc"));
    }

    /** The laid-out result page: the space-clean card's button names the clean it opens. */
    @Test
    public void theSpaceCleanCardsButtonSaysClean() {
        CardContainerView container = new CardContainerView(page);
        page.setContentView(container);
        container.loadCards(page, "phoneacc");
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup cards = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        String title = page.getString(R.string.card_space_clear_title);
        String button = null;
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView t = (TextView) cards.getChildAt(i).findViewById(R.id.title);
            if (t != null && t.isShown() && title.equals(t.getText().toString())) {
                button = ((TextView) cards.getChildAt(i).findViewById(R.id.button)).getText().toString();
            }
        }
        assertEquals(page.getString(R.string.card_start_clean), button);
    }

    @Test
    public void anAppCardFollowsItsBackgroundInstall() {
        DownloadRecommendBean bean = new DownloadRecommendBean();
        bean.cardId = "8";
        bean.cardType = 301;
        bean.appName = "Reader";
        bean.appPackage = "org.example.reader";
        bean.appUrl = "http://downloads.example/reader.apk";
        BaseCard2 card = CardManager.getInstance().createCard(page, bean, "trashclean");
        View bar = card.createView(page, new LinearLayout(page)).findViewById(R.id.progress_bar);
        Intent installing = new Intent("com.daldato.optimizer.action.APK_INSTALL_BG_S")
                .putExtra("extra.project", "recommendstore").putExtra("extra.pkg", "org.example.reader");
        BroadcastHelper.sendInternalBroadcast(page, installing);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bar.isEnabled());
        // Another app's result leaves the card alone; its own failure lets the user retry.
        BroadcastHelper.sendInternalBroadcast(page, new Intent("com.daldato.optimizer.action.APK_INSTALL_BG_F")
                .putExtra("extra.pkg", "org.example.other"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bar.isEnabled());
        BroadcastHelper.sendInternalBroadcast(page, new Intent("com.daldato.optimizer.action.APK_INSTALL_BG_F")
                .putExtra("extra.pkg", "org.example.reader"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.isEnabled());
    }
}
