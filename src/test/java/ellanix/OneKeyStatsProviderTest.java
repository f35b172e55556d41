package ellanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.daldato.optimizer.R;
import com.daldato.optimizer.web.WebBrowserActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page asks DXCordovaInfo.getInfo for one-key optimize stats: only the keys it names come back. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyStatsProviderTest {
    private Application app;

    @Before
    public void setUp() {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pageGetsTheNamedStatsOfOneKeyOptimizeOnly() {
        app.getSharedPreferences("onekeyoptimize", 0).edit().putLong("clm", 3).putLong("appcm", 2048).commit();
        String ask = "{\"datas\":[{\"moduleId\":\"onekeyoptimize\",\"keys\":\"onekeyoptimize_clm,onekeyoptimize_appcm,x\"},"
                + "{\"moduleId\":\"other\",\"keys\":\"onekeyoptimize_fsm\"}]}";
        assertEquals("cordova.callbackFromNative(\"i\",true,1,[{\"onekeyoptimize_clm\":\"3\","
                + "\"onekeyoptimize_appcm\":\"2.0\"}],false);", askThePage(ask));
    }

    @Test
    public void moduleWithKeysAsAListStopsTheScanAndKeepsEarlierValues() {
        app.getSharedPreferences("onekeyoptimize", 0).edit().putLong("clm", 3).commit();
        String ask = "{\"datas\":[{\"moduleId\":\"onekeyoptimize\",\"keys\":\"onekeyoptimize_clm\"},"
                + "{\"moduleId\":\"onekeyoptimize\",\"keys\":[\"onekeyoptimize_fsm\"]}]}";
        assertEquals("cordova.callbackFromNative(\"i\",true,1,[{\"onekeyoptimize_clm\":\"3\"}],false);",
                askThePage(ask));
    }

    /** Opens the browser on a page that sends the getInfo prompt; returns the script it gets back. */
    private String askThePage(String ask) {
        WebBrowserActivity a = Robolectric.buildActivity(WebBrowserActivity.class,
                WebBrowserIntents.createIntent(app, null, "https://portal.example/", false, true)).setup().get();
        for (int i = 0; i < 3; i++) {
            AppStartSettles.settle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        WebView page = (WebView) ((LinearLayout) a.findViewById(R.id.content)).getChildAt(0);
        shadowOf(page).getWebChromeClient().onJsPrompt(page, page.getUrl(), new JSONArray().put(ask).toString(),
                "gap:[\"DXCordovaInfo\",\"getInfo\",\"i\"]", new JsPromptResult(new JsResult.ResultReceiver() {
                    public void onJsResultComplete(JsResult result) { }
                }));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getLastEvaluatedJavascript();
    }
}
