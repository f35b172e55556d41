package com.daldato.dxcordova.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import ellanix.Authority;
import ellanix.PluginWebView;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The intent plugin as a page's script calls it: the answer reaches the page's callback. */
@RunWith(RobolectricTestRunner.class)
public class DXCordovaIntentTest {
    private Application app;
    private PluginWebView webView;
    private DXCordovaIntent plugin;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Authority.getInstance().setRules(new JSONArray("[{\"url\":\"https://portal.example/*\",\"perm\":\"all\"},"
                + "{\"url\":\"https://other.example/*\",\"perm\":\"share\"}]"));
        webView = new PluginWebView(app);
        plugin = new DXCordovaIntent();
        plugin.initialize(null, webView);
    }

    private String call(String action, String args) throws Exception {
        boolean known = plugin.execute(action, new JSONArray(args), new CallbackContext("c1", webView));
        shadowOf(Looper.getMainLooper()).idle();
        return known ? shadowOf(webView).getLastEvaluatedJavascript() : null;
    }

    @Test
    public void startActivityStartsTheParsedIntentAndAnswersOk() throws Exception {
        webView.loadUrl("https://portal.example/page");
        String js = call("startActivity", "[\"intent:#Intent;action=com.example.OPEN;end\"]");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.OPEN", started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("cordova.callbackFromNative(\"c1\",true,1,[{}],false);", js);
    }

    @Test
    public void queryTellsWhetherAnActivityHandlesTheIntentOnlyForAllowedPages() throws Exception {
        String uri = "intent:#Intent;action=com.example.VIEW;end";
        webView.loadUrl("https://portal.example/page");
        assertTrue(call("query", "[\"" + uri + "\"]").contains("{\"value\":false}"));

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example";
        info.activityInfo.name = "com.example.Viewer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.example.VIEW"), info);
        assertTrue(call("query", "[\"" + uri + "\"]").contains("{\"value\":true}"));

        webView.loadUrl("https://other.example/page");
        assertEquals(null, call("query", "[\"" + uri + "\"]"));
        webView.loadUrl("https://unknown.example/");
        assertEquals(null, call("query", "[\"" + uri + "\"]"));
    }

    @Test
    public void missingArgumentAnswersJsonErrorAndUnknownActionIsRefused() throws Exception {
        webView.loadUrl("https://portal.example/page");
        assertTrue(call("sendBroadcast", "[]").startsWith("cordova.callbackFromNative(\"c1\",false,8,"));
        assertFalse(plugin.execute("reboot", new JSONArray("[\"intent:#Intent;end\"]"), new CallbackContext("c2", webView)));
    }
}
