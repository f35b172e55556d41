package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import cn.com.valrerix.android.mainui.MainActivity;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.download.DownloadMgrActivity;
import com.daldato.optimizer.floatwindow.QuickHeplerFloatWindow;
import com.daldato.optimizer.settings.GlobalSettingActivity;
import com.daldato.optimizer.stub.ApkEndpoints;
import com.daldato.optimizer.stub.FeedbackEndpoints;
import com.daldato.optimizer.stub.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** Senders joined to their listeners: feedback replies, install results, the floating window. */
@RunWith(RobolectricTestRunner.class)
public class SenderJoinsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        // Singletons that hold an earlier test's application.
        for (Class<?> c : new Class<?>[]{FeedbackRequestManager.class, FeedbackDatabase.class, FeedbackManager.class,
                DownloadManager.class}) {
            set(c, "instance");
        }
        set(ApkInstaller.class, "sResultReceiver");
    }

    private static void set(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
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

    private boolean started(Class<?> service) {
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theReplyAlarmFlagsTheOpenHomeScreen() throws Exception {
        FeedbackEndpoints server = FeedbackEndpoints.register(StubServer.start());
        final CountDownLatch sent = new CountDownLatch(1);
        FeedbackRequestManager.getInstance(app).submitTopic(3, new TopicEntry("", "Boost never ends"),
                new ReplyCallback() {
                    public void onReplies(int id, int result, ArrayList<ReplyEntry> list) {
                        if (result != 5) {
                            sent.countDown();
                        }
                    }
                });
        assertTrue(sent.await(10, TimeUnit.SECONDS));
        server.answer("1", "Fixed in the next version");
        HomeActivityPrefs.saveWizardVersion(app);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        c.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        final MainActivity2 home = c.get();
        assertFalse(home.feedbackReceived);
        // The start work also runs the floating window, whose switch is on by default.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return started(QuickHeplerFloatWindow.class);
            }
        });

        app.sendBroadcast(new Intent("com.daldato.feedback.CHECK_UPDATE").setPackage(app.getPackageName()));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.feedbackReceived;
            }
        });
    }

    @Test
    public void theInstallersResultReachesTheDownloadsScreen() throws Exception {
        ApkEndpoints apks = ApkEndpoints.register(StubServer.start());
        DownloadInfo info = new DownloadInfo();
        info.project = "toolbox";
        info.pkgName = "com.tool.two";
        info.appName = "Tool Two";
        info.apkUrl = apks.put("two.apk", new byte[4096]);
        info.savePath = new File(app.getFilesDir(), "apk").getPath();
        final DownloadManager downloads = ConfigManager.getDownloadManager(app);
        downloads.addTask(info);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return downloads.getTask("toolbox", "com.tool.two").state == 6;
            }
        });
        final DownloadMgrActivity screen = Robolectric.buildActivity(DownloadMgrActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DownloadMgrActivity.getAdapter(screen).getTotalCount() == 1;
            }
        });
        DownloadItem item = null;
        for (int i = 0; item == null || item.task == null; i++) {
            Object row = DownloadMgrActivity.getAdapter(screen).getItem(i);
            item = row instanceof DownloadItem ? (DownloadItem) row : null;
        }
        assertEquals(1, item.actionType);
        // What the row's install button does; the system installer then answers the session.
        assertTrue(ApkInstaller.install(screen, item.task.buildFilePath()));
        Intent result = new Intent(app.getPackageName() + ".action.INSTALL_RESULT").setPackage(app.getPackageName())
                .putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, "com.tool.two");
        app.sendBroadcast(result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, item.actionType);
        // A failed install offers the install again.
        app.sendBroadcast(result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, item.actionType);
    }

    @Test
    public void theFloatSwitchStopsAndStartsTheFloatingWindow() {
        GlobalSettingActivity settings = Robolectric.buildActivity(GlobalSettingActivity.class).setup().get();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.clearStartedServices();
        DxPreference floatShow = (DxPreference) settings.findViewById(R.id.global_floatshow_preference);
        assertTrue(floatShow.isChecked());

        floatShow.performClick();
        assertEquals(QuickHeplerFloatWindow.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        floatShow.performClick();
        Intent start = shadowApp.getNextStartedService();
        assertEquals(QuickHeplerFloatWindow.class.getName(), start.getComponent().getClassName());
        assertFalse(start.getBooleanExtra("extra.fw_is_only_home", true));
    }
}
