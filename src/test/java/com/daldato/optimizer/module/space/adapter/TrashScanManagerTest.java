package com.daldato.optimizer.module.space.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import com.daldato.optimizer.engine.trash.ApkFileItem;
import com.daldato.optimizer.engine.trash.TrashItem;
import com.daldato.optimizer.engine.trash.TrashManagerService;
import com.daldato.optimizer.engine.trash.TrashType;

import ellanix.AppStartSettles;
import ellanix.RemoteTrashService;
import ellanix.TrashScanListener;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrashScanManagerTest {

    private static File write(File root, String path, int size) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    @Test
    public void scanFindsTheJunkOnStorageAndCleanDeletesIt() throws Exception {
        java.lang.reflect.Field instance = TrashScanManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        File root = Environment.getExternalStorageDirectory();
        File log = write(root, "logs/app.log", 300);
        write(root, "tmp/x.tmp", 200);
        write(root, "Download/old.apk", 100);
        new File(root, "emptydir").mkdirs();
        File big = new File(root, "Movies/big.bin");
        big.getParentFile().mkdirs();
        RandomAccessFile raf = new RandomAccessFile(big, "rw");
        raf.setLength(11L * 1024 * 1024);
        raf.close();
        write(root, "Android/data/com.removed.app/files/data.db", 500);

        final List<TrashItem> found = new ArrayList<TrashItem>();
        final CountDownLatch done = new CountDownLatch(1);
        TrashScanManager manager = TrashScanManager.getInstance(app);
        manager.scanWithListener(new TrashScanListener() {
            public void onScanStarted() {
            }

            public void onScanProgress(int progress, String scanPath) {
            }

            public void onTrashItemFound(TrashItem trashItem) {
                found.add(trashItem);
            }

            public void onScanFinished(List scanned) {
                done.countDown();
            }
        }, null);
        assertTrue(done.await(20, TimeUnit.SECONDS));

        assertEquals(300L, manager.getTotalSize(true, TrashType.LOG_FILE));
        assertEquals(200L, manager.getTotalSize(true, TrashType.TEMP_FILE));
        assertEquals(11L * 1024 * 1024, manager.getTotalSize(true, TrashType.LARGE_FILE));
        assertEquals(500L, manager.getTotalSize(true, TrashType.UNINSTALLED_APP));
        assertEquals(1, ((List) manager.getSnapshotIfValid(true).trashMap.get(TrashType.EMPTY_FOLDER)).size());
        ApkFileItem apk = (ApkFileItem) ((List) manager.getSnapshotIfValid(true).trashMap.get(TrashType.APK_FILE)).get(0);
        assertTrue(apk.hasFlag(ApkFileItem.FLAG_BROKEN));
        assertEquals(found.size(), manager.getTrashItems().size());

        TrashItem logItem = (TrashItem) ((List) manager.getSnapshotIfValid(true).trashMap.get(TrashType.LOG_FILE)).get(0);
        logItem.clean(app);
        assertFalse(log.exists());
        manager.rebuildTrashMap(true);
        assertEquals(0L, manager.getTotalSize(true, TrashType.LOG_FILE));
        assertEquals(200L, manager.getTotalSize(true, TrashType.TEMP_FILE));
    }

    /** The media trash a scan hands to the trash manager starts the service that watches it. */
    @Test
    public void watchedMediaTrashStartsTheTrashManagerService() throws Exception {
        AppStartSettles.settle();
        java.lang.reflect.Field instance = TrashScanManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        TrashItem item = new TrashItem();
        item.trashType = TrashType.IMAGE_FILE;
        item.filePath = write(Environment.getExternalStorageDirectory(), "DCIM/a.jpg", 100).getPath();
        RemoteTrashService trash = TrashScanManager.getRemoteCallback(TrashScanManager.getInstance(app));
        trash.registerItem(item);
        trash.notifyItem(RemoteTrashService.EVENT_WATCH, item.filePath);
        assertEquals(TrashManagerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
