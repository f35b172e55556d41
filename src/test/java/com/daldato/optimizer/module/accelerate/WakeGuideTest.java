package com.daldato.optimizer.module.accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.base.CommonAppDownloadGuideActivity;

import ellanix.AppStartSettles;
import ellanix.DeviceChecker;
import ellanix.DownloadGuideIntents;
import ellanix.SuperModePrefs;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On a rooted phone without super mode, the boost menu's wake entry offers the Superuser download guide. */
@RunWith(RobolectricTestRunner.class)
public class WakeGuideTest {

    @After
    public void forgetRoot() throws Exception {
        rootGranted(null);
    }

    private static void rootGranted(Boolean granted) throws Exception {
        Field f = DeviceChecker.class.getDeclaredField("sRootGranted");
        f.setAccessible(true);
        f.set(null, granted);
    }

    @Test
    public void boostMenuOpensTheSuperuserGuide() throws Exception {
        AppStartSettles.settle();
        rootGranted(Boolean.TRUE);
        SuperModePrefs.setRootRecommendEnable(RuntimeEnvironment.getApplication(), true);
        SuperAccMainActivity boost = Robolectric.buildActivity(SuperAccMainActivity.class,
                new Intent().putExtra("extra.from", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        boost.findViewById(R.id.dx_titlebar_setting).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(0).performClick();

        Intent guide = shadowOf(boost).getNextStartedActivity();
        assertEquals(CommonAppDownloadGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(boost.getString(R.string.acc_prevent_wake_title), guide.getStringExtra("title"));
        assertEquals(boost.getString(R.string.guide_superuser_name), guide.getStringExtra("appName"));
        assertEquals(boost.getString(R.string.guide_wake_desc_top), guide.getStringExtra("destop"));
        assertEquals("acc_prevent_wake", guide.getStringExtra("project"));
        assertEquals("com.daldato.superuser", guide.getStringExtra("pkgName"));
        assertTrue(guide.getStringExtra("apkUrl").startsWith("https://"));
    }

    /** The root guides fetch the Superuser package over https too. */
    @Test
    public void authorityGuidesDownloadOverHttps() {
        AppStartSettles.settle();
        assertTrue(DownloadGuideIntents.createAuthorityIntent(RuntimeEnvironment.getApplication())
                .getStringExtra("apkUrl").startsWith("https://"));
        assertTrue(DownloadGuideIntents.createAuthorityIntentNoAuto(RuntimeEnvironment.getApplication())
                .getStringExtra("apkUrl").startsWith("https://"));
    }
}
