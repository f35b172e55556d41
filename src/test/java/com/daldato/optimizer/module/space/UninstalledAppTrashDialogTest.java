package com.daldato.optimizer.module.space;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.daldato.optimizer.R;
import com.daldato.optimizer.engine.trash.AppTrashItem;
import com.daldato.optimizer.engine.trash.AppTrashItemGroup;
import com.daldato.optimizer.engine.trash.TrashType;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UninstalledAppTrashDialogTest {

    private static AppTrashItem item(File dir, int suggest) throws Exception {
        dir.mkdirs();
        Files.write(new File(dir, "f.dat").toPath(), new byte[1000]);
        AppTrashItem item = new AppTrashItem();
        item.trashType = TrashType.UNINSTALLED_APP;
        item.filePath = dir.getPath();
        item.size = 1000;
        item.uninstallCleanSuggest = suggest;
        return item;
    }

    @Test
    public void cleanDeletesOnlyTheSuggestedLeftovers() throws Exception {
        // the application sets this at start
        ellanix.AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        File root = new File(Environment.getExternalStorageDirectory(), "gone.app");
        File cache = new File(root, "cache");
        File photos = new File(root, "photos");
        AppTrashItemGroup group = new AppTrashItemGroup();
        group.appName = "Gone";
        group.pkgName = "com.gone.app";
        group.addAppTrashItem(item(cache, AppTrashItem.CLEAN_SUGGEST_CLEAN));
        group.addAppTrashItem(item(photos, AppTrashItem.CLEAN_SUGGEST_RESERVE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UninstalledAppTrashDialog.class)
                .putExtra("extra.app_trash_item", (android.os.Parcelable) group);

        UninstalledAppTrashDialog activity = Robolectric.buildActivity(UninstalledAppTrashDialog.class, intent).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        for (int i = 0; i < 50 && cache.exists(); i++) {
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();

        assertFalse(cache.exists());
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("cleaned"));
        assertTrue(new File(photos, "f.dat").exists());
        assertTrue(activity.isFinishing());
    }
}
