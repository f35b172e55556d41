package com.daldato.optimizer.module.appmanager.appssearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.appmanager.appssearch.mode.AppsSearchConfigItem;
import com.daldato.optimizer.stub.AppSearchEndpoints;
import com.daldato.optimizer.stub.StubServer;

import ellanix.AppSearchItem;
import ellanix.AppStartSettles;
import ellanix.ConfigManager;
import ellanix.DetailRequester;
import ellanix.DownloadGuideIntents;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App search against the stand-in search server, and the detail screen of a found app. */
@RunWith(RobolectricTestRunner.class)
public class AppsSearchTest {
    private static JSONObject clock;

    @BeforeClass
    public static void server() throws Exception {
        AppSearchEndpoints endpoints = AppSearchEndpoints.register(StubServer.start());
        clock = new JSONObject().put("id", "17").put("pkg", "com.example.clock").put("name", "Alarm Clock")
                .put("source", "baidu").put("url", "http://dl.example/clock.apk").put("size", 2048000)
                .put("desc", "Wakes you up on time.").put("snapshots", new JSONArray());
        endpoints.addApp(clock);
        endpoints.addApp(new JSONObject().put("id", "18").put("pkg", "com.example.radio").put("name", "Radio"));
    }

    @Before
    public void settle() {
        AppStartSettles.settle();
        // The requester outlives an earlier test's application: point it at this one.
        DetailRequester.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static void await() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            AppStartSettles.settle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchWordFindsMatchingAppsOnly() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsSearchActivity.class).putExtra("search_word", "clock");
        AppsSearchActivity activity = Robolectric.buildActivity(AppsSearchActivity.class, intent).setup().get();
        await();
        ListView list = (ListView) activity.findViewById(R.id.appsearch_result_list);
        int apps = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AppSearchItem) {
                assertEquals("com.example.clock", ((AppSearchItem) item).getPkgName());
                apps++;
            }
        }
        assertEquals(1, apps);
    }

    @Test
    public void offlineSearchShowsTheEmptyViewInsteadOfAList() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsSearchActivity.class).putExtra("search_word", "clock");
        AppsSearchActivity activity = Robolectric.buildActivity(AppsSearchActivity.class, intent).setup().get();
        await();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nf_net_flow_shop_order_list_activity_007b).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.appsearch_result_list).getVisibility());
    }

    @Test
    public void detailScreenShowsTheServersDescription() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsSearchDetailsActivity.class)
                .putExtra("extra.data", AppsSearchConfigItem.fromJson(clock)).putExtra("extra.project", "appssearch");
        AppsSearchDetailsActivity activity = Robolectric.buildActivity(AppsSearchDetailsActivity.class, intent).setup().get();
        await();
        assertTrue(((TextView) activity.findViewById(R.id.description)).getText().toString().contains("Wakes you up"));
    }

    @Test
    public void aDetailThatFailsToLoadStopsTheSpinnerAndOffersTheRetry() throws Exception {
        JSONObject gone = new JSONObject(clock.toString()).put("id", "99");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsSearchDetailsActivity.class)
                .putExtra("extra.data", AppsSearchConfigItem.fromJson(gone)).putExtra("extra.project", "appssearch");
        AppsSearchDetailsActivity activity = Robolectric.buildActivity(AppsSearchDetailsActivity.class, intent).setup().get();
        await();
        assertEquals(View.GONE, activity.findViewById(R.id.detail_loading_view).getVisibility());
        assertTrue(activity.findViewById(R.id.appsearch_description).isShown());
    }

    /** The download's last progress and its end come in together: the finished APK goes to the installer once. */
    @Test
    public void aFinishedDownloadGoesToTheInstallerOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsSearchDetailsActivity.class)
                .putExtra("extra.data", AppsSearchConfigItem.fromJson(clock)).putExtra("extra.project", "appssearch");
        AppsSearchDetailsActivity activity = Robolectric.buildActivity(AppsSearchDetailsActivity.class, intent).setup().get();
        File apk = new File(activity.getFilesDir(), "clock.apk");
        new FileOutputStream(apk).close();
        activity.onProgress(2048000, 2048000, 2);
        activity.onFinished(apk.getPath(), true, 6, "http://dl.example/clock.apk", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getPackageManager().getPackageInstaller().getAllSessions().size());
    }

    /** The app store's installer is fetched over https, from this screen and from the store guides. */
    @Test
    public void theStoreInstallerIsFetchedOverHttps() throws Exception {
        AppsSearchActivity activity = Robolectric.buildActivity(AppsSearchActivity.class).setup().get();
        activity.startInstall(null);
        assertTrue(ConfigManager.getDownloadManager(activity).getTask("appssearch", "com.baidu.appsearch").apkUrl.startsWith("https://"));
        assertTrue(DownloadGuideIntents.createDiscoveryIntent(activity).getStringExtra("apkUrl").startsWith("https://"));
    }
}
