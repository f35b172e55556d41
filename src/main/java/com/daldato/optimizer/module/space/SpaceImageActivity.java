/*
 * Shows the images of one scanned folder in a full-screen pager, where the user can step through
 * them, mark each one and delete the image on screen. loadFolder finds the folder among the
 * IMAGE_FILE trash items by the path in the intent and picks the starting image, but the gallery
 * is filled only when the window first gains focus, through pendingScroll and reloadImages. Page
 * changes update currentItem, the check box and the position text. A delete goes through a confirm
 * dialog, deleteCurrentImage and DeleteImageTask. onImageDeleted then dismisses the progress
 * dialog and either closes the screen or refills the gallery.
 */
package com.daldato.optimizer.module.space;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.engine.trash.TrashItem;
import com.daldato.optimizer.engine.trash.TrashType;
import com.daldato.optimizer.module.space.model.MediaFolderItem;
import com.daldato.optimizer.module.space.model.MediaTrashItem;
import com.daldato.optimizer.module.space.widget.SpaceImageGallery;

import ellanix.BaseActivity;
import ellanix.ConfirmDialogHelper;
import ellanix.DeleteImageConfirmListener;
import ellanix.DeleteImageTask;
import ellanix.GalleryPageListener;
import ellanix.IntentExtrasReader;
import ellanix.LoadingDialog;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class SpaceImageActivity extends BaseActivity implements View.OnClickListener, GalleryPageListener {

    private TextView positionText;
    private View backButton;
    private View selectButton;
    private CheckBox selectCheckBox;
    private SpaceImageGallery gallery;
    private Button deleteButton;

    /**
     * This is the image on screen; its isSelected flag is what the check box shows and what
     * toggleSelected flips.
     */
    private MediaTrashItem currentItem;
    private MediaFolderItem folderItem;
    /**
     * loadFolder sets this only once it finds a valid start image, and the first focus gain
     * consumes it, so the gallery is filled this way once.
     */
    private boolean pendingScroll;
    private int initialPosition;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.act_space_image);
        initViews();

        loadFolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gallery.release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Filling the gallery waits until the window has focus. The flag is cleared so later focus
        // changes do not jump back to initialPosition.
        if (hasFocus && pendingScroll) {
            reloadImages(true, false);
            pendingScroll = false;
        }
    }

    /**
     * The page list is built from folderItem.mediaItems in order. With gotoPosition true the
     * gallery opens at initialPosition, which happens only on the first fill; after a delete the
     * paths are passed without a start index.
     */
    private void reloadImages(boolean gotoPosition, boolean animation) {
        ArrayList<String> items = new ArrayList<String>();
        for (MediaTrashItem item : (List<MediaTrashItem>) folderItem.mediaItems) {
            items.add(item.filePath);
        }

        if (gotoPosition) {
            gallery.setImagesAt(items, initialPosition, animation);
        } else {
            gallery.setImages(items, animation);
        }
    }

    private void loadFolder() {
        // Without a folder path there is nothing to show, so the screen closes at once.
        String folderPath = IntentExtrasReader.getStringExtra(getIntent(), "folder_path");
        if (folderPath == null) {
            finish();
            return;
        }

        List<TrashItem> items = ConfirmDialogHelper.getTrashItems(this, TrashType.IMAGE_FILE);
        // The do/while(false) lets each failed check break to the single finish() at the end; the
        // success path returns early instead.
        do {
            if (items == null) {
                break;
            }
            if (items.size() == 0) {
                break;
            }

            // Folders are matched by exact path string, and the first match wins.
            for (TrashItem item : items) {
                if (folderPath.equals(item.filePath)) {
                    folderItem = (MediaFolderItem) item;
                    break;
                }
            }
            if (folderItem == null) {
                break;
            }
            int position = IntentExtrasReader.getIntExtra(getIntent(),
                    "folder_position", 0);
            // A start index at or past the end closes the screen. For example, folder_position 5
            // with 5 images finishes, while 4 opens the fifth image.
            if (folderItem == null || position >= folderItem.mediaItems.size()) {
                finish();
            } else {
                initialPosition = position;
                currentItem = (MediaTrashItem) folderItem.mediaItems.get(position);
                selectCheckBox.setChecked(currentItem.isSelected);

                // The position text counts from one: index 0 in a folder of 12 shows as 1 of 12.
                positionText
                        .setText(getString(R.string.space_image_position, position + 1,
                                folderItem.mediaItems.size()));
                // The page listener is attached only after a folder is found, so onPageSelected
                // runs with folderItem set.
                gallery.setOnPageChangeListener(this);
                pendingScroll = true;
            }
            return;
        } while (false);

        finish();
    }

    private void initViews() {
        // The dialog cannot be cancelled, so it stays up while a delete runs; onImageDeleted
        // dismisses it.
        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(false);

        positionText = (TextView) findViewById(R.id.text_space_image_position);
        backButton = findViewById(R.id.btn_space_image_back);
        selectButton = findViewById(R.id.btn_space_image_select);
        selectCheckBox = (CheckBox) findViewById(R.id.cb_space_image_select);
        gallery = (SpaceImageGallery) findViewById(R.id.image_space_image);
        deleteButton = (Button) findViewById(R.id.btn_space_image_delete);

        deleteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_space_image_back:
                finish();
                break;
            case R.id.btn_space_image_select:
                toggleSelected();
                StatsReporter.getInstance(this).reportEvent(
                        "tc_ctg", "ipsc",
                        1);
                break;
            case R.id.btn_space_image_delete:
                // Nothing is deleted here; the delete only starts from the dialog's listener,
                // which is given this activity.
                ConfirmDialogHelper.showConfirmDialog(this, null,
                        getString(R.string.space_image_delete_photo_dlg_text),
                        R.string.ok,
                        R.string.cancle,
                        new DeleteImageConfirmListener(this));
                StatsReporter.getInstance(this).reportEvent(
                        "tc_ctg", "ipdc",
                        1);
                break;
            default:
                break;
        }
    }

    private void deleteImage() {
        // The fields are copied to locals and checked for null before the folder and item are
        // handed to DeleteImageTask.
        MediaTrashItem item = currentItem;
        MediaFolderItem folder = folderItem;
        if (item == null || folder == null) {
            return;
        }

        // The dialog is shown before the task is queued; onImageDeleted is where it is dismissed.
        progressDialog.show();

        TaskExecutor.getInstance().executeUi(
                new DeleteImageTask(this, folder,
                        item));
    }

    private void toggleSelected() {
        if (currentItem == null) {
            return;
        }

        // Flips the flag on the trash item object itself, then mirrors it in the check box.
        currentItem.isSelected = !currentItem.isSelected;
        selectCheckBox.setChecked(currentItem.isSelected);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is the page index, which maps one-to-one onto mediaItems because of how
        // reloadImages builds the list.
        currentItem = (MediaTrashItem) folderItem.mediaItems.get(position);
        // Resets the gallery's display bitmap before the new page's selection and position are
        // shown.
        gallery.resetDisplayBitmap();

        selectCheckBox.setChecked(currentItem.isSelected);

        positionText.setText(getString(R.string.space_image_position, position + 1,
                folderItem.mediaItems.size()));

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** Accessors for the delete helpers. */
    public static void deleteCurrentImage(SpaceImageActivity activity) { activity.deleteImage(); }

    /** After a delete: closes the dialog; with no image left the screen closes, else it shows the rest. */
    public static void onImageDeleted(SpaceImageActivity activity) {
        activity.progressDialog.dismiss();
        // An empty list means no image remains; for example, deleting the only image closes the
        // screen. Otherwise the remaining images are reloaded without a start position.
        if (activity.folderItem.mediaItems.isEmpty()) {
            activity.finish();
            return;
        }
        activity.reloadImages(false, false);
    }
}
