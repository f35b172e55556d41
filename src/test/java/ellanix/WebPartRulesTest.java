package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import com.daldato.dxcordova.Action;
import com.daldato.dxcordova.Action.Code;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Page permissions, share commands and the home recommendation bar. */
@RunWith(RobolectricTestRunner.class)
public class WebPartRulesTest {

    @Test
    public void firstMatchingRuleDecidesWhatAPageMayUse() throws Exception {
        Authority a = Authority.getInstance();
        a.setRules(new JSONArray("[{\"url\":\"https://a.example/pay/*\",\"perm\":\"share, query\"},"
                + "{\"url\":\"https://a.example/*\",\"perm\":\"all\"},{\"url\":\"file:///android_asset/www/*\",\"perm\":\"info\"}]"));
        assertTrue(a.isAllowed("https://a.example/pay/x", Code.SHARE, 0));
        assertFalse(a.isAllowed("https://a.example/pay/x", Code.INFO, 4));
        assertTrue(a.isAllowed("https://a.example/home", Code.INFO, 4));
        assertTrue(a.isAllowed("file:///android_asset/www/i.html", Action.getCodeByAction("DXCordovaInfo", "getUserInfo"), 0));
        assertFalse(a.isAllowed("https://evil.example/a.example/", Code.SHARE, 0));
        assertTrue(a.isAllowed("https://evil.example/", Action.getCodeByAction("DXCordovaInfo", "getVersionCode"), 0));
    }

    @Test
    public void shareCommandCarriesTypeAndDecodedParams() throws Exception {
        String cmd = "share:?type=3&text=Hi%20there&stream=http%3A%2F%2Fa.example%2F";
        assertEquals(3, CommandParser.getType(cmd));
        assertEquals("Hi there", CommandParser.getParams(cmd).get("text"));
        assertEquals("http://a.example/", CommandParser.getParams(cmd).get("stream"));
        assertEquals(-1, CommandParser.getType("share:?text=x"));
        assertEquals(2, PluginUtils.getShareType("WeChat"));
        assertEquals(-2, PluginUtils.getShareType("fax"));
    }

    @Test
    public void revealBarJoinsItsParentAndRoutesTaps() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        final StringBuilder taps = new StringBuilder();
        RevealBar bar = new RevealBarBuilder(app).setParent(parent).setHeight(120).setTitle("Go")
                .setListener(new RevealBarListener() {
                    public void onRootClicked() { taps.append("root "); }
                    public void onRevealClicked() { taps.append("reveal "); }
                    public void onBgClicked() { taps.append("bg"); }
                }).build();
        assertEquals(1, parent.getChildCount());
        assertEquals("Go", bar.revealButton.getText().toString());
        bar.rootView.performClick();
        bar.revealButton.performClick();
        bar.rootView.findViewById(R.id.reveal_bar_bg).performClick();
        assertEquals("root reveal bg", taps.toString());
        bar.hide();
        assertEquals(0, parent.getChildCount());
    }
}
