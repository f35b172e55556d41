package com.daldato.optimizer.engine.trash;

import static org.junit.Assert.assertEquals;

import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import ellanix.RemoteTrashService;
import ellanix.TrashManagerBinder;

/** The trash manager service: bound, it watches the media trash a scan registers and drops what is gone. */
@RunWith(RobolectricTestRunner.class)
public class TrashManagerServiceTest {

    @Test
    public void boundServiceDropsWatchedTrashWhoseFileIsGone() throws Exception {
        TrashManagerService service = Robolectric.buildService(TrashManagerService.class).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(), 0, 1));
        RemoteTrashService binder = (RemoteTrashService) service.onBind(new Intent());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.jpg");
        photo.createNewFile();
        TrashItem item = new TrashItem();
        item.filePath = photo.getPath();
        TrashManagerBinder.pruneRemoved();
        int before = TrashManagerBinder.getWatchedCount();
        binder.registerItem(item);
        binder.notifyItem(RemoteTrashService.EVENT_WATCH, photo.getPath());

        TrashManagerBinder.pruneRemoved();
        assertEquals(before + 1, TrashManagerBinder.getWatchedCount());
        photo.delete();
        TrashManagerBinder.pruneRemoved();
        assertEquals(before, TrashManagerBinder.getWatchedCount());
    }
}
