package com.daldato.optimizer.module.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.engine.trash.LargeFileItem;
import com.daldato.optimizer.engine.trash.TrashFileType;

import ellanix.AlertDialogBuilder;
import ellanix.LargeFileClearTask;
import ellanix.SizeFormatter3;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A large folder's files: each row shows its name and size; the checked ones are deleted. */
@RunWith(RobolectricTestRunner.class)
public class BrowseFolderActivityTest {

    @Test
    public void listsTheFolderAndDeletesTheCheckedFile() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "movies");
        dir.mkdirs();
        File film = new File(dir, "film.mp4");
        Files.write(film.toPath(), new byte[3000]);
        File.createTempFile("keep", ".zip", dir);
        LargeFileItem folder = new LargeFileItem();
        folder.filePath = dir.getPath();
        folder.largeDirName = "movies";
        folder.largeFileType = TrashFileType.UNKNOWN;
        BrowseFolderActivity activity = Robolectric.buildActivity(BrowseFolderActivity.class,
                new Intent().putExtra(BrowseFolderActivity.EXTRA_FOLDER_ITEM, (Parcelable) folder)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        for (int i = 0; i < 50 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int row = 0;
        while (!"film.mp4".equals(rowText(list, row, R.id.large_file_clear_listitem_file_name))) {
            row++;
        }
        assertEquals(activity.getString(R.string.large_file_size, SizeFormatter3.formatSize(3000)),
                rowText(list, row, R.id.large_file_clear_listitem_rubbish_size));

        list.getAdapter().getView(row, null, list).findViewById(R.id.browse_list_item_checkbox).performClick();
        activity.findViewById(R.id.bottom_button).performClick();
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(film.exists());
        assertEquals(1, dir.list().length);
        assertEquals(activity.getString(R.string.browse_folder_cleaned, SizeFormatter3.formatSize(3000)),
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.getAdapter().getView(row, null, list)
                .findViewById(R.id.large_file_cleaned_label).getVisibility());
        assertFalse(activity.findViewById(R.id.bottom_button).isEnabled());
    }

    /** Back on the deleting dialog cancels the task: the checked files it has not reached stay. */
    @Test
    public void cancelledClearKeepsTheRemainingFiles() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "music");
        dir.mkdirs();
        File song = File.createTempFile("song", ".mp3", dir);
        LargeFileItem folder = new LargeFileItem();
        folder.filePath = dir.getPath();
        folder.largeFileType = TrashFileType.UNKNOWN;
        BrowseFolderActivity activity = Robolectric.buildActivity(BrowseFolderActivity.class,
                new Intent().putExtra(BrowseFolderActivity.EXTRA_FOLDER_ITEM, (Parcelable) folder)).setup().get();
        for (int i = 0; i < 50 && BrowseFolderActivity.getFiles(activity).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BrowseFolderActivity.getFiles(activity).get(0).isChecked = true;

        LargeFileClearTask task = new LargeFileClearTask(activity, null);
        task.cancel(true);
        Method run = LargeFileClearTask.class.getDeclaredMethod("doInBackground", Void[].class);
        run.setAccessible(true);
        run.invoke(task, (Object) new Void[0]);
        assertTrue(song.exists());
    }

    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }
}
