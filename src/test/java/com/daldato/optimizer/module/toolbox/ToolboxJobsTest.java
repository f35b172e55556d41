package com.daldato.optimizer.module.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.download.DownloadMgrActivity;
import com.daldato.optimizer.stub.ApkEndpoints;
import com.daldato.optimizer.stub.StubServer;
import com.daldato.optimizer.stub.ToolboxEndpoints;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import com.daldato.optimizer.server.RecommendInfo;

import ellanix.CmsRecommendFetcher;
import ellanix.ConfigManager;
import ellanix.DownloadManager;
import ellanix.RecommendManager2;
import ellanix.RecommendProvider;
import ellanix.RecommendServiceClient;
import ellanix.ServiceLocator;
import ellanix.ToolboxPrefs;
import ellanix.ToolboxItem;

/** The toolbox as the home screen opens it: lists from the stand-in CMS, the app page, its download. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxJobsTest {
    private static ApkEndpoints apks;
    private static String apkUrl;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer server = StubServer.start();
        apks = ApkEndpoints.register(server);
        apkUrl = apks.put("tool.apk", new byte[30000]);
        ToolboxEndpoints cms = ToolboxEndpoints.register(server);
        cms.addItem("toolbox", "toolbox_v3", 100, new JSONObject("{id:801,time:5,kind:topic,title:'Handy tools',"
                + "extra:'{\"classType\":\"toolbox_app_exchange\"}'}"));
        cms.addChild(801, new JSONObject("{id:802,kind:app,pkg:'com.tool.one',name:'Tool One',size:30000,url:'"
                + apkUrl + "',images:{'1':[{size:'72*72',url:'" + server.baseUrl() + "/none.png'}]}}"));
    }

    @Before
    public void resetSingletons() throws Exception {
        CmsRecommendFetcher.getInstance(app).release();
        Field f = DownloadManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** The text of a row's view, which must be on screen. */
    private static String shownText(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        assertTrue(view.isShown());
        return view.getText().toString();
    }

    @Test
    public void homeToolboxListsTheServersToolsAndATapOpensItsPage() throws Exception {
        Intent open = new Intent(app, SafeToolBoxNewActivity.class).putExtra("extra.from", 29);
        final SafeToolBoxNewActivity activity = Robolectric.buildActivity(SafeToolBoxNewActivity.class, open).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(R.id.list);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        ListView list = (ListView) activity.findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        View recommendPage = (View) list.getParent().getParent();
        assertFalse(recommendPage.findViewById(R.id.loading).isShown());
        View row = list.getChildAt(0);
        assertEquals("Tool One", shownText(row, R.id.app_name));
        assertEquals("Download", shownText(row, R.id.action_btn));
        assertEquals("29.3 KB", shownText(row, R.id.price_txt));
        assertTrue(row.findViewById(R.id.tb_item_icon).isShown());
        assertFalse(row.findViewById(R.id.progressbar).isShown());

        // A paused download at 40 percent shows its progress and sizes in place of the price.
        ((ToolboxItem) list.getAdapter().getItem(0)).onProgress(12000, 30000, 7);
        shadowOf(Looper.getMainLooper()).idle();
        row = list.getChildAt(0);
        assertEquals("Resume", shownText(row, R.id.action_btn));
        assertEquals("40%", shownText(row, R.id.downloding_info_txt));
        assertEquals("11.7 KB/29.3 KB", shownText(row, R.id.downloding_size_txt));
        assertEquals(40, ((android.widget.ProgressBar) row.findViewById(R.id.progressbar)).getProgress());
        assertTrue(row.findViewById(R.id.progressbar).isShown());
        assertFalse(row.findViewById(R.id.price_txt).isShown());
        assertEquals("Tool One", shownText(row, R.id.app_name));

        // A finger taps the row, on its name: the list opens the app page.
        android.graphics.Rect name = new android.graphics.Rect();
        assertTrue(row.findViewById(R.id.app_name).getGlobalVisibleRect(name));
        int[] at = new int[2];
        list.getLocationInWindow(at);
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, name.centerX() - at[0], name.centerY() - at[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent page = shadowOf(app).getNextStartedActivity();
        while (page != null && !ToolboxDownloadActivity.class.getName().equals(page.getComponent().getClassName())) {
            page = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("com.tool.one", ((TBConfigItem) page.getSerializableExtra("extra.data")).pkgName);
        assertEquals("toolbox", page.getStringExtra("extra.project"));
    }

    @Test
    public void toolsListOfAGroupShowsItsApps() throws Exception {
        MaterialGroupItem group = new MaterialGroupItem();
        group.id = 801;
        group.tabKey = "toolbox_v3";
        group.description = "Tools for every day";
        group.exchangeType = MaterialGroupItem.GROUP_TYPE_LIST;
        Intent open = new Intent(app, SafeToolsListActivity.class).putExtra("material_group", group)
                .putExtra("extra.project", "toolbox_banner");
        final SafeToolsListActivity activity = Robolectric.buildActivity(SafeToolsListActivity.class, open).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.app_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getVisibility() == View.VISIBLE
                        && list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        });
        assertEquals("Tools for every day", ((TextView) activity.findViewById(R.id.banner_description)).getText().toString());
        // The banner header fills the screen: scroll to the first app.
        list.setSelection(list.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertEquals("Tool One", shownText(row, R.id.app_name));
        assertEquals("Download", shownText(row, R.id.action_btn));
    }

    @Test
    public void appPageDownloadsTheApkHandsItToTheInstallerAndTheManagerListsIt() throws Exception {
        TBConfigItem config = new TBConfigItem();
        config.pkgName = "com.tool.one";
        config.appName = "Tool One";
        config.pkgSize = 30000;
        config.pkgUrl = apkUrl;
        Intent open = new Intent(app, ToolboxDownloadActivity.class).putExtra("extra.data", config)
                .putExtra("extra.project", "toolbox").putExtra("extra.longdesc", "Cleans and tidies");
        ToolboxDownloadActivity page = Robolectric.buildActivity(ToolboxDownloadActivity.class, open).setup().get();
        assertEquals("Cleans and tidies", ((TextView) page.findViewById(R.id.detail_desc)).getText().toString());

        page.findViewById(R.id.download_btn).performClick();
        final android.content.pm.PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !installer.getAllSessions().isEmpty();
            }
        });
        assertEquals(6, ConfigManager.getDownloadManager(app).getTask("toolbox", "com.tool.one").state);

        final DownloadMgrActivity manager = Robolectric.buildActivity(DownloadMgrActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DownloadMgrActivity.getAdapter(manager).getTotalCount() == 1;
            }
        });
        ellanix.DownloadItem item = null;
        for (int i = 0; item == null || item.task == null; i++) {
            Object row = DownloadMgrActivity.getAdapter(manager).getItem(i);
            item = row instanceof ellanix.DownloadItem ? (ellanix.DownloadItem) row : null;
        }
        assertEquals(1, item.actionType);
        app.sendBroadcast(new Intent("com.daldato.optimizer.action.APK_INSTALL_BG_F")
                .putExtra("extra.project", "toolbox").putExtra("extra.pkg", "com.tool.one"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, item.actionType);
        app.sendBroadcast(new Intent("com.daldato.optimizer.action.APK_INSTALL_BG_S")
                .putExtra("extra.project", "toolbox").putExtra("extra.pkg", "com.tool.one"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, item.actionType);
        assertFalse(manager.isFinishing());

        // Opened without its item, the page closes at once.
        Intent bare = new Intent(app, ToolboxDownloadActivity.class).putExtra("extra.project", "toolbox");
        assertTrue(Robolectric.buildActivity(ToolboxDownloadActivity.class, bare).create().get().isFinishing());
    }

    @Test
    public void theManagersDeleteActionOnAFailedDownloadDeletesIt() throws Exception {
        ellanix.DownloadInfo info = new ellanix.DownloadInfo();
        info.project = "toolbox";
        info.pkgName = "com.tool.gone";
        info.appName = "Tool Gone";
        info.apkUrl = apkUrl.replace("tool.apk", "gone.apk");
        info.savePath = new java.io.File(app.getFilesDir(), "apk").getPath();
        final DownloadManager downloads = ConfigManager.getDownloadManager(app);
        downloads.addTask(info);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return downloads.getTask("toolbox", "com.tool.gone").state == 3;
            }
        });
        final DownloadMgrActivity manager = Robolectric.buildActivity(DownloadMgrActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DownloadMgrActivity.getAdapter(manager).getTotalCount() == 1;
            }
        });
        ListView list = (ListView) manager.findViewById(R.id.listview);
        View row = null;
        for (int i = 0; row == null; i++) {
            row = list.getChildAt(i).findViewById(R.id.store_download_action_button) != null ? list.getChildAt(i) : null;
        }
        assertEquals("Delete", shownText(row, R.id.download_item_action_text));
        row.findViewById(R.id.store_download_action_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, downloads.getTask("toolbox", "com.tool.gone"));
        assertEquals(0, DownloadMgrActivity.getAdapter(manager).getTotalCount());
    }

    /** Stores the top recommendation as the recommend service keeps it (its file), or none. */
    private void storeTopRecommend(String content) throws Exception {
        HashMap byKey = new HashMap();
        if (content != null) {
            RecommendInfo info = new RecommendInfo();
            info.recommendId = "top";
            info.content = content;
            info.endTime = Long.MAX_VALUE;
            ArrayList list = new ArrayList();
            list.add(info);
            byKey.put(RecommendProvider.keyTopRecommend, list);
        }
        ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("recommendinfo", 0));
        out.writeObject(byKey);
        out.close();
        Class[] holders = { RecommendManager2.class, ServiceLocator.class, RecommendServiceClient.class };
        for (int i = 0; i < holders.length; i++) {
            Field f = holders[i].getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private BaiduAssistGuideActivity openGuide() {
        Intent open = new Intent(app, BaiduAssistGuideActivity.class).putExtra("extra.from", 30);
        return Robolectric.buildActivity(BaiduAssistGuideActivity.class, open).setup().get();
    }

    @Test
    public void assistGuideOffersTheRecommendedAppAndQueuesItsDownload() throws Exception {
        storeTopRecommend("{recommendations:[{name:'App Finder',pkg:'com.finder.app',url:'" + apkUrl
                + "',top_desc:'Find apps fast',bottom_desc:'Free and small',pkgsize:30000}]}");
        final BaiduAssistGuideActivity guide = openGuide();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return guide.findViewById(R.id.base_guide_content).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Find apps fast", ((TextView) guide.findViewById(R.id.base_guide_top_desc)).getText().toString());

        guide.findViewById(R.id.base_guide_button).performClick();
        assertTrue(guide.isFinishing());
        assertEquals("App Finder", ConfigManager.getDownloadManager(app).getTask("bstore", "com.finder.app").appName);
    }

    @Test
    public void assistGuideWithNothingToOfferOpensTheToolboxAndIsSkippedLater() throws Exception {
        storeTopRecommend(null);
        final BaiduAssistGuideActivity guide = openGuide();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return guide.isFinishing();
            }
        });
        assertEquals(SafeToolBoxNewActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ToolboxPrefs.getSkipBdag(app));
        assertFalse(BaiduAssistGuideActivity.shouldShowGuide(app));
    }
}
