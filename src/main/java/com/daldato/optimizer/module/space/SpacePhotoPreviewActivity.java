/*
 * Previews the photos of one scan project full screen, letting the user page through them, mark
 * them, delete the one on screen and compare it with a compressed copy. loadPhotoList flattens the
 * scan manager's groups for the intent's project id into displayList. It hands their paths to the
 * gallery, opening on the photo whose id matches extra.id once the window gains focus. The
 * compressed preview is built in a temp file, decoded, cached with its size in a soft reference,
 * and the file is then deleted. extra.from decides whether the compress controls show and whether
 * scan results are cleared on destroy.
 */
package com.daldato.optimizer.module.space;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager.BitmapInfo;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager.BitmapInfoGroup;
import com.daldato.optimizer.module.space.widget.SpaceImageGallery;

import ellanix.BaseActivity;
import ellanix.ConfirmDialogHelper;
import ellanix.DeletePhotoTask;
import ellanix.FileSizeFormatter;
import ellanix.GalleryPageListener;
import ellanix.IntentExtrasReader;
import ellanix.LoadingDialog;
import ellanix.PathConstants;
import ellanix.PhotoResultTask;
import ellanix.PreviewPhotoTask;
import ellanix.ShowPhotoTask;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class SpacePhotoPreviewActivity extends BaseActivity implements View.OnClickListener, GalleryPageListener {

    private TrashPhotoScanManager scanManager;
    /**
     * A flat list of BitmapInfo in group order, filled by loadPhotoList; onPageSelected reads from
     * it by page index.
     */
    private List displayList;
    private List photoInfos;
    private SpaceImageGallery gallery;
    private TextView positionText;
    private TextView sizeText;
    private View extraLayout;
    private Button compressButton;
    private Button actionButton;
    private View backButton;
    private CheckBox selectCheckBox;
    private LoadingDialog loadingDialog;
    private BitmapFactory.Options decodeOptions;
    private short projectId;
    private BitmapInfo currentInfo;
    /**
     * Holds a Pair of the compressed Bitmap and its byte size for the current page. The soft
     * reference lets the VM reclaim it under memory pressure, and the preview is then rebuilt.
     */
    private SoftReference cachedBitmap;
    /**
     * True while the compressed version is on screen; each page change resets it to false.
     */
    private boolean compressed;
    /**
     * The value of extra.from, or -1 when absent. Source 1 shows the compress controls, and
     * sources 1 and 2 keep the scan results on destroy.
     */
    private int fromSource;
    private long targetId;
    private View selectLayout;
    /**
     * One fixed temp path is used for every compression, so each run overwrites the previous file.
     */
    private static final String compressTempPath = PathConstants.PHOTO_CACHE_DIR
            + "compressTempCache.temp";
    private boolean pendingScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_space_photo_preview);
        scanManager = TrashPhotoScanManager.getInstance(this);
        displayList = new ArrayList();
        photoInfos = new ArrayList();
        decodeOptions = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 4000x3000 decode takes 24 MB rather
        // than 48 MB with these options.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        initViews();

        pendingScroll = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gallery.release();

        // For any other source, such as the default -1, the manager's scan results are cleared
        // when the screen closes.
        if (fromSource != 1
                && fromSource != 2) {
            scanManager.clearResults();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Loading waits for window focus, and the flag is cleared so only the first focus gain
        // opens the gallery at targetId.
        if (hasFocus && pendingScroll) {
            loadPhotoList(true, false);
            pendingScroll = false;
        }
    }

    private void loadPhotoList(boolean gotoPosition, boolean animation) {
        // Cleared first, so every reload rebuilds the list from the manager's current groups.
        displayList.clear();
        List photoList = scanManager.getGroups(projectId);
        // A project with no groups closes the screen instead of showing an empty gallery.
        if (photoList.size() == 0) {
            finish();
        } else {

            List paths = new ArrayList();
            for (Object object : photoList) {
                BitmapInfoGroup photoGroup = (BitmapInfoGroup) object;
                for (BitmapInfo photoInfo : (ArrayList<BitmapInfo>) photoGroup.bitmapInfoList) {
                    displayList.add(photoInfo);
                    paths.add(photoInfo.path);
                }
            }

            if (gotoPosition) {
                // pos counts up to the matching photo; with ids 7, 9 and 12 and a targetId of 12,
                // it stops at 2 and shows that photo's info.
                int pos = 0;
                for (Object object : displayList) {
                    if (((BitmapInfo) object).id == targetId) {
                        showPhotoInfo(pos, (BitmapInfo) object);
                        break;
                    }
                    pos++;
                }
                gallery.setImagesAt(paths, pos, animation);
            } else {
                gallery.setImages(paths, animation);
            }
        }
    }

    private void initViews() {
        positionText = (TextView) findViewById(R.id.space_preview_position);
        backButton = findViewById(R.id.space_preview_back);
        gallery = (SpaceImageGallery) findViewById(R.id.space_preview_gallery);
        gallery.setOnPageChangeListener(this);
        sizeText = (TextView) findViewById(R.id.txt_compress_info);
        compressButton = (Button) findViewById(R.id.btn_compress_photo);
        actionButton = (Button) findViewById(R.id.btn_preview_action);
        selectCheckBox = (CheckBox) findViewById(R.id.cb_photo_select);
        extraLayout = findViewById(R.id.con_extra_ctrl);
        selectLayout = findViewById(R.id.layout_photo_select);

        backButton.setOnClickListener(this);
        compressButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        // Read here because the visibility below depends on it: only source 1 keeps the extra
        // controls, the size text and the compress button.
        fromSource = IntentExtrasReader.getIntExtra(getIntent(), "extra.from", -1);
        if (fromSource != 1) {
            extraLayout.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
            compressButton.setVisibility(View.INVISIBLE);
        }
        targetId = IntentExtrasReader.getLongExtra(getIntent(), "extra.id", 0L);
        // projectId is 0 when extra.project is missing.
        projectId = IntentExtrasReader.getShortExtra(getIntent(),
                "extra.project", (short) 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    private void showPhotoInfo(int position, BitmapInfo item) {
        positionText.setText(getString(R.string.space_image_position, position + 1,
                displayList.size()));
        // Shows the original file size, and the action button goes back to its compress label
        // because every page starts uncompressed.
        sizeText.setText(getString(R.string.compress_last_size, FileSizeFormatter
                .formatSize(item.size, true)));
        actionButton.setText(R.string.photo_preview_action_compress);
        selectCheckBox.setChecked(item.isSelected);
    }

    @Override
    public void onPageSelected(int position) {
        currentInfo = (BitmapInfo) displayList.get(position);
        // Drops the previous page's compressed state and cached bitmap, so togglePreview starts
        // again from the original.
        compressed = false;
        cachedBitmap = null;
        gallery.resetDisplayBitmap();

        showPhotoInfo(position, currentInfo);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        // compressButton opens the delete confirmation, while actionButton switches between the
        // original and compressed previews.
        if (view == compressButton) {
            confirmDelete();
        } else if (view == actionButton) {
            togglePreview();
        } else if (view == selectLayout) {
            toggleSelected();
        } else if (view == backButton) {
            finish();
        }
    }

    private void confirmDelete() {
        BitmapInfo currentInfo = this.currentInfo;
        if (currentInfo == null) {
            return;
        }

        // PreviewPhotoTask gets the info captured now, so a later page change does not change
        // which photo it acts on.
        ConfirmDialogHelper.showConfirmDialog(this, null,
                getString(R.string.space_image_delete_photo_dlg_text),
                R.string.ok, R.string.cancle, new PreviewPhotoTask(this,
                        currentInfo));
        StatsReporter.getInstance(this).reportEvent(
                "tc_ctg", "scpds",
                1);
    }

    private void compressPhoto(BitmapInfo photo) {
        // The dialog cannot be cancelled and is handed to DeletePhotoTask together with the photo.
        LoadingDialog dialog = new LoadingDialog(this,
                R.string.space_photo_deleting);
        dialog.setCancelable(false);
        dialog.show();
        TaskExecutor.getInstance().executeUi(
                new DeletePhotoTask(this, photo, dialog));
    }
    private void togglePreview() {
        BitmapInfo item = currentInfo;
        if (item == null) {
            return;
        }

        // Going back to the original resets the bitmap, size text and label. Going to compressed
        // needs a displayed bitmap; without one the method returns before the flag flips.
        if (compressed) {
            gallery.resetDisplayBitmap();
            sizeText.setText(getString(R.string.compress_last_size, FileSizeFormatter
                    .formatSize(item.size, true)));
            actionButton.setText(R.string.photo_preview_action_compress);
        } else {
            Bitmap bitmap = gallery.getDisplayBitmap();
            if (bitmap == null) {
                return;
            }

            loadCompressedPreview(item);
        }

        compressed = !compressed;
    }

    private void showCompressedPreview(BitmapInfo item, Bitmap bitmap, long size) {
        gallery.setDisplayBitmap(bitmap);
        // The saved amount is the original size minus the compressed size; a 3 MB original
        // compressed to 1 MB shows 1 MB current and 2 MB saved.
        sizeText.setText(getString(R.string.compress_current_size_and_saved_size,
                FileSizeFormatter.formatSize(size, true),
                FileSizeFormatter.formatSize(item.size - size, true)));
        actionButton.setText(R.string.photo_preview_action_origin);
    }

    /**
     * The source's orientation tag is copied onto the temp file before it is decoded; on an
     * IOException the trace is printed and the preview goes on without it.
     */
    private void copyExifOrientation(String fromFile) {
        try {
            ExifInterface fromExif = new ExifInterface(fromFile);
            ExifInterface toExif = new ExifInterface(compressTempPath);
            toExif.setAttribute(ExifInterface.TAG_ORIENTATION,
                    fromExif.getAttribute(ExifInterface.TAG_ORIENTATION));
            toExif.saveAttributes();
        } catch (IOException warn) {
            warn.printStackTrace();
        }
    }

    /**
     * The result goes back through gallery.post, so PhotoResultTask runs on the view's UI thread.
     */
    private void compressToTempFile(BitmapInfo item) {
        // mkdirs creates the cache directory and any missing parents before the compressed file is
        // written into it.
        File cacheDir = new File(PathConstants.PHOTO_CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // This local shadows the compressed field and only records whether compressImage
        // succeeded.
        boolean compressed = scanManager.compressImage(item.path, compressTempPath, false);

        Bitmap bitmap = null;
        long size = 0;
        if (compressed) {
            copyExifOrientation(item.path);
            bitmap = gallery.decodeBitmap(compressTempPath);
            File compressedFile = new File(compressTempPath);
            // The size is read before the file is deleted below; if compression failed, the bitmap
            // stays null and the size stays 0.
            size = compressedFile.length();

            // Caching the bitmap and its size lets later toggles on this page reuse them without
            // compressing again.
            cachedBitmap = new SoftReference(new Pair(bitmap, Long.valueOf(size)));

            compressedFile.delete();
        }

        gallery.post(new PhotoResultTask(this, compressed, item, bitmap, size));
    }

    private void loadCompressedPreview(BitmapInfo item) {
        // A soft reference that has been cleared counts as no cache, so compression runs again.
        if (cachedBitmap != null) {
            Pair cache = (Pair) cachedBitmap.get();
            if (cache != null) {
                showCompressedPreview(item, (Bitmap) cache.first, ((Long) cache.second).longValue());
                return;
            }
        }

        // One dialog is created on first use and reused for later previews; helper tasks reach it
        // through getLoadingDialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        TaskExecutor.getInstance().executeUi(
                new ShowPhotoTask(this, item));
    }


    private void toggleSelected() {
        BitmapInfo currentInfo = this.currentInfo;
        if (currentInfo != null) {
            // The new state comes from the check box rather than the item, and it is written to
            // both.
            boolean selected = !selectCheckBox.isChecked();
            currentInfo.isSelected = selected;
            selectCheckBox.setChecked(selected);
        }
    }

    /** Accessors for the helper tasks. */
    public static TrashPhotoScanManager getScanManager(SpacePhotoPreviewActivity a) { return a.scanManager; }
    public static List getPhotoList(SpacePhotoPreviewActivity a) { return a.photoInfos; }
    public static SpaceImageGallery getGallery(SpacePhotoPreviewActivity a) { return a.gallery; }
    public static LoadingDialog getLoadingDialog(SpacePhotoPreviewActivity a) { return a.loadingDialog; }
    public static void reloadPhotos(SpacePhotoPreviewActivity a, boolean gotoPosition, boolean animation) { a.loadPhotoList(gotoPosition, animation); }
    public static void compressPhotoFromOutside(SpacePhotoPreviewActivity a, BitmapInfo photo) { a.compressPhoto(photo); }
    /**
     * Calls compressToTempFile, which compresses the photo into the temp file, decodes it and
     * caches the result.
     */
    public static void loadCompressedPreview(SpacePhotoPreviewActivity a, BitmapInfo photo) { a.compressToTempFile(photo); }
    public static void showCompressResult(SpacePhotoPreviewActivity a, BitmapInfo photo, Bitmap bitmap, long size) { a.showCompressedPreview(photo, bitmap, size); }
}
