package com.daldato.optimizer.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxcordova.Action.Code;
import com.daldato.optimizer.R;

import ellanix.AppStartSettles;
import ellanix.Authority;
import ellanix.ServerUrls;
import ellanix.WebBrowserIntents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The in-app browser opened as the app's screens open it: page mode and search-box mode. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {
    private Application app;

    @Before
    public void setUp() {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
    }

    private WebBrowserActivity open(Intent intent) {
        WebBrowserActivity a = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        for (int i = 0; i < 3; i++) {
            AppStartSettles.settle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    @Test
    public void pageModeLoadsTheUrlUnderTheDefaultWhitelist() throws Exception {
        String url = "https://portal.example/help/pay.html";
        WebBrowserActivity a = open(WebBrowserIntents.createIntent(app, "Help", url, false, true));
        assertEquals("Help", ((TextView) a.findViewById(R.id.dx_titlebar_title)).getText().toString());
        LinearLayout content = (LinearLayout) a.findViewById(R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(url, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());

        assertTrue(Authority.getInstance().isAllowed("https://portal.example/x", Code.INFO, 4));
        assertTrue(Authority.getInstance().isAllowed("file:///android_asset/www/a.html", Code.SHARE, 0));
        assertFalse(Authority.getInstance().isAllowed("https://other.example/", Code.SHARE, 0));
    }

    private String prompt(WebView page, String call) {
        shadowOf(page).getWebChromeClient().onJsPrompt(page, page.getUrl(), "[\"WeChat\"]", "gap:" + call,
                new JsPromptResult(new JsResult.ResultReceiver() {
                    public void onJsResultComplete(JsResult result) { }
                }));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    /** The page's script calls the plugins through the prompt bridge; answers go to its callbacks. */
    @Test
    public void pageScriptCallsPluginsAllowedForItsUrl() {
        WebBrowserActivity a = open(WebBrowserIntents.createIntent(app, null, "https://portal.example/", false, true));
        WebView page = (WebView) ((LinearLayout) a.findViewById(R.id.content)).getChildAt(0);
        assertEquals("cordova.callbackFromNative(\"v\",true,1,[{\"versionCode\":4}],false);",
                prompt(page, "[\"DXCordovaInfo\",\"getVersionCode\",\"v\"]"));
        assertTrue(prompt(page, "[\"DXCordovaShare\",\"query\",\"s\"]").contains("\"s\",true,1,[{\"value\":false}]"));
        assertTrue(prompt(page, "[\"DXCordovaNone\",\"x\",\"n\"]").startsWith("cordova.callbackFromNative(\"n\",false,"));

        page.loadUrl("https://other.example/");
        assertTrue(prompt(page, "[\"DXCordovaShare\",\"query\",\"o\"]").startsWith("cordova.callbackFromNative(\"o\",false,"));
    }

    @Test
    public void searchBoxOpensTheKeywordInTheBrowserThroughTheRedirect() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.android.browser";
        browser.applicationInfo = new ApplicationInfo();
        browser.applicationInfo.packageName = "com.android.browser";
        browser.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(browser);

        WebBrowserActivity a = open(WebBrowserIntents.createShareIntent(app, null, "https://portal.example/", false,
                true, false, null, true));
        a.findViewById(R.id.btn_search).performClick();
        assertEquals(app.getString(R.string.web_search_empty_keyword), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_search)).setText(" pay safely ");
        a.findViewById(R.id.btn_search).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.android.browser", view.getPackage());
        assertEquals(ServerUrls.BASE + "/rts/rd?url=http%3A%2F%2Fm.baidu.com%2Fs%3Ffrom%3DYOUR_FROM_ID%26word%3Dpay%2520safely",
                view.getDataString());
    }

    /** The updater plugin reloads the page rules from the cloud config; with none stored it answers false. */
    @Test
    public void updaterPluginAnswersWhetherNewRulesCame() {
        WebBrowserActivity a = open(WebBrowserIntents.createIntent(app, null, "https://portal.example/", false, true));
        WebView page = (WebView) ((LinearLayout) a.findViewById(R.id.content)).getChildAt(0);
        prompt(page, "[\"DXCordovaUpdater\",\"updatePerm\",\"u\"]");
        AppStartSettles.settle();
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"u\",true,1,[{\"value\":false}]"));
    }
}
