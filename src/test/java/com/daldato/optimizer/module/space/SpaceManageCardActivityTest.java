package com.daldato.optimizer.module.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.optimizer.R;

import ellanix.AppInfoManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpaceManageCardActivityTest {

    private static void install(Application app, String name, int location, int apkSize) throws Exception {
        File apk = new File(app.getCacheDir(), name + ".apk");
        Files.write(apk.toPath(), new byte[apkSize]);
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.installLocation = location;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void moveCardReturnsTheAppsThatCanGoToTheSdCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        install(app, "com.example.movable", PackageInfo.INSTALL_LOCATION_AUTO, 3000);
        install(app, "com.example.internal", PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY, 5000);
        Field instance = AppInfoManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);

        Intent intent = new Intent(app, SpaceManageCardActivity.class).putExtra("space_slimming_card_id", 1);
        ActivityController<SpaceManageCardActivity> controller =
                Robolectric.buildActivity(SpaceManageCardActivity.class, intent).setup();
        SpaceManageCardActivity activity = controller.get();
        View loading = activity.findViewById(R.id.loading_view);
        for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // One row: the movable app. A tap opens its settings page; coming back rescans and reports.
        ViewGroup card = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.container_card)).getChildAt(0);
        assertEquals(1, card.getChildCount());
        card.getChildAt(0).performClick();
        controller.pause().resume();
        for (int i = 0; i < 200 && shadowOf(activity).getResultIntent() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        Intent result = shadowOf(activity).getResultIntent();
        assertNotNull(result);
        assertEquals(1, result.getIntExtra("move_app_count_update_request", -1));
        assertEquals(3000L, result.getLongExtra("move_app_size_update_request", -1));
    }

    @Test
    public void similarAppsCardRescansWhenAPackageIsRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] games = { "com.example.oldgame", "com.example.newgame" };
        for (int i = 0; i < games.length; i++) {
            install(app, games[i], PackageInfo.INSTALL_LOCATION_AUTO, 1000);
            PackageInfo info = app.getPackageManager().getPackageInfo(games[i], 0);
            info.applicationInfo.category = ApplicationInfo.CATEGORY_GAME;
            info.firstInstallTime = info.lastUpdateTime = 1000L * (i + 1);
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        Field instance = AppInfoManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Intent intent = new Intent(app, SpaceManageCardActivity.class).putExtra("space_slimming_card_id", 2);
        SpaceManageCardActivity activity = Robolectric.buildActivity(SpaceManageCardActivity.class, intent).setup().get();
        View loading = activity.findViewById(R.id.loading_view);
        for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(null, shadowOf(activity).getResultIntent());
        assertEquals(1, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.container_card)).getChildAt(0)).getChildCount());

        shadowOf(app.getPackageManager()).deletePackage("com.example.oldgame");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.gone")));
        for (int i = 0; i < 200 && shadowOf(activity).getResultIntent() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("similar_app_count_update_request", -1));
    }
}
