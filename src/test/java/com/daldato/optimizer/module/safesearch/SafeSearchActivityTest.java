package com.daldato.optimizer.module.safesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.stub.SafeSearchEndpoints;
import com.daldato.optimizer.stub.StubServer;

import ellanix.AppStartSettles;
import ellanix.ConfigManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The safe search page: the first search pins the home-screen shortcut and opens the keyword in
 * the search app through the redirect; the shortcut's launcher opens this page, or only toasts
 * without a browser.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeSearchActivityTest {
    private static final String SEARCH_URL = "http://m.baidu.com/s?from=YOUR_CHANNEL_ID&word=";
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        SafeSearchEndpoints.register(StubServer.start());
    }

    @Before
    public void setUp() {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstSearchPinsShortcutAndOpensKeywordInSearchApp() {
        PackageInfo box = new PackageInfo();
        box.packageName = "com.baidu.searchbox";
        shadowOf(app.getPackageManager()).installPackage(box);
        SafeSearchActivity activity = Robolectric.buildActivity(SafeSearchActivity.class,
                new Intent().putExtra("from_sc", true)).setup().get();

        ((TextView) activity.findViewById(R.id.sn_search_txt)).setText(" kittens ");
        activity.findViewById(R.id.dx_search_btn).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.searchbox", opened.getPackage());
        assertTrue(opened.getDataString(), opened.getDataString().endsWith("/rts/rd?url="
                + Uri.encode("http://m.baidu.com/s?from=YOUR_FROM_ID&word=kittens")));
        ShortcutInfo pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals(SafeSearchTransientActivity.class.getName(), pinned.getIntent().getComponent().getClassName());
    }

    /** A keyword of several words joined by "&" reaches the search app whole. */
    @Test
    public void keywordWithAmpersandIsSearchedWhole() {
        SafeSearchActivity activity = Robolectric.buildActivity(SafeSearchActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.sn_search_txt)).setText("salt & pepper");
        PackageInfo box = new PackageInfo();
        box.packageName = "com.baidu.searchbox";
        shadowOf(app.getPackageManager()).installPackage(box);
        activity.findViewById(R.id.dx_search_btn).performClick();

        Uri opened = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("salt & pepper", Uri.parse(opened.getQueryParameter("url")).getQueryParameter("word"));
    }

    @Test
    public void emptyKeywordOpensNothing() {
        SafeSearchActivity activity = Robolectric.buildActivity(SafeSearchActivity.class).setup().get();
        activity.findViewById(R.id.dx_search_btn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shortcutOpensSearchPageWhenABrowserExists() {
        SafeSearchTransientActivity none = Robolectric.buildActivity(SafeSearchTransientActivity.class).setup().get();
        assertNull(shadowOf(none).getNextStartedActivity());
        assertTrue(none.isFinishing());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(SEARCH_URL)), browser);
        SafeSearchTransientActivity launcher = Robolectric.buildActivity(SafeSearchTransientActivity.class).setup().get();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SafeSearchActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("from_sc", false));
        assertTrue(launcher.isFinishing());
    }

    /** Back on line (the connectivity broadcast), the page loads the news sections it lacked. */
    @Test
    public void connectivityBroadcastLoadsTheMissingSections() throws Exception {
        SafeSearchEndpoints.sections = new JSONArray();
        SafeSearchActivity activity = Robolectric.buildActivity(SafeSearchActivity.class,
                new Intent().putExtra("from_sc", true)).setup().get();
        AppStartSettles.settle();
        assertEquals(0, SafeSearchActivity.getListItems(activity).size());

        SafeSearchEndpoints.sections = new JSONArray("[{priority:1,name:news,links:[{title:Rain,url:'http://n.example/1'}]}]");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppStartSettles.settle();
        assertEquals(1, SafeSearchActivity.getListItems(activity).size());
        assertEquals("news", ((ellanix.SafeSearchItem) SafeSearchActivity.getListItems(activity).get(0)).name);
    }

    /** A section of a kind the page doesn't know (priority 5) shows its header; tapping "more" there searches nothing. */
    @Test
    public void moreOnASectionOfUnknownKindStartsNoSearch() throws Exception {
        SafeSearchEndpoints.sections = new JSONArray("[{priority:5,name:music}]");
        SafeSearchActivity activity = Robolectric.buildActivity(SafeSearchActivity.class,
                new Intent().putExtra("from_sc", true)).setup().get();
        AppStartSettles.settle();
        ListView list = (ListView) activity.findViewById(R.id.lv_over_search);
        View section = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);

        section.findViewById(R.id.safesearch_header_more).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Opening the page counts a visit at the KPI portal ("firstvisit" until the portal knows the device). */
    @Test
    public void openingThePageReportsTheVisit() throws Exception {
        SafeSearchEndpoints.kpiActions.clear();
        Robolectric.buildActivity(SafeSearchActivity.class, new Intent().putExtra("from_sc", true)).setup();
        for (int i = 0; i < 200 && SafeSearchEndpoints.kpiActions.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(SafeSearchEndpoints.kpiActions.toString(), SafeSearchEndpoints.kpiActions.get(0).endsWith("visit"));
    }

    /** Without the search app, the footer queues its download (on mobile data, once confirmed) over https. */
    @Test
    public void footerDownloadsTheSearchAppOverHttps() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SafeSearchActivity activity = Robolectric.buildActivity(SafeSearchActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_over_search);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(ConfigManager.getDownloadManager(app).getTask("ssbbx", "com.baidu.searchbox").apkUrl.startsWith("https://"));
    }
}
