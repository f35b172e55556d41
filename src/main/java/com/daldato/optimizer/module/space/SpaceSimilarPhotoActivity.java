/*
 * Displays groups of similar photos from the shared scan manager in an expandable list, three
 * thumbnails per row, and lets the user pick photos and delete them after confirming. On create it
 * either starts a fresh scan behind a scanning dialog or shows stored results straight away. A
 * finished scan is reported back as handler message 4, which reruns loadData on the main thread to
 * rebuild groups, items and the two size totals. Thumbnails are cached as soft references keyed by
 * photo id, and requests made while the list scrolls wait in pendingViews until scrolling stops.
 * The static accessors at the end let helper classes change the selected size, start cleaning and
 * reach the list state.
 */
package com.daldato.optimizer.module.space;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager.BitmapInfo;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager.BitmapInfoGroup;

import ellanix.ActionCallback;
import ellanix.ActivityHook;
import ellanix.ActionBarUtils;
import ellanix.BaseActivity;
import ellanix.ConfirmDialogHelper;
import ellanix.EventReporter;
import ellanix.FileSizeFormatter;
import ellanix.IntentExtrasReader;
import ellanix.LoadingDialog;
import ellanix.PhotoGroup;
import ellanix.PhotoItem;
import ellanix.PhotoRow;
import ellanix.GroupListener;
import ellanix.SimilarDeleteTask;
import ellanix.SimilarPhotoAdapter;
import ellanix.SimilarPhotoLoadTask;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;
import ellanix.ThumbnailLoadTask2;
import ellanix.ThumbnailSetTask;
import ellanix.ToastUtil;
import ellanix.UiHandler;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 相似照片清理界面
 */
public class SpaceSimilarPhotoActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener, ActionCallback, ActivityHook, GroupListener {

    /**
     * Each scanned group is shown expanded, and group clicks are consumed, so the user cannot
     * collapse a group.
     */
    private ExpandableListView expandableList;
    private SimilarPhotoAdapter adapter;

    private Button cleanButton;

    private TextView sizeText;

    /**
     * True during touch scrolling or a fling; while it is set, loadThumbnail queues missing
     * thumbnails instead of decoding them.
     */
    private boolean scrolling;

    /**
     * Maps photo id to a SoftReference of its Bitmap; an entry whose bitmap has been reclaimed
     * counts as a miss and is decoded again.
     */
    private HashMap thumbnailCache = new HashMap();

    private UiHandler handler = new UiHandler(this);

    private List groups = new ArrayList();

    /**
     * Flat list of every PhotoItem across all groups, built alongside groups by addGroup.
     */
    private List items = new ArrayList();

    /**
     * Changed only through the static add and subtract helpers; the clean button asks for
     * confirmation only while this is above zero.
     */
    private long selectedSize;

    /**
     * Sum of the sizes of every photo in the list, shown in sizeText.
     */
    private long totalSize;

    private View emptyView;

    private LoadingDialog progressDialog;

    private SimpleDateFormat dateFormat;

    /**
     * Set by onFinish; once it is true, decodeThumbnail skips decoding.
     */
    private boolean finished;
    /**
     * A set, so the same ImageView is queued only once however often it is bound during a scroll.
     */
    private HashSet pendingViews = new HashSet();

    private TrashPhotoScanManager scanManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.space_similar_photo_activity);
        scanManager = TrashPhotoScanManager.getInstance(this);
        // Pattern from resources, used to format each group's header date.
        dateFormat = new SimpleDateFormat(getString(R.string.bj_mb_similar_photo_date_pattern));
        initViews();
        // Must run after initViews, because both branches use emptyView and the adapter.
        checkScanState();

        EventReporter.report(this, 91, 0);
        
        // 相似图片进入界面
        StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktspts", 1);
        
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity from the shared scan manager before teardown.
        if (scanManager != null) {
            scanManager.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Goes through onFinish so the finished flag is set before the activity closes.
        onFinish();
    }

    private void initViews() {
        ActionBarUtils.initTitleBar(this, R.id.titlebar, R.string.similar_photo_title, this);
        emptyView = this.findViewById(R.id.emptyView);
        cleanButton = (Button) findViewById(R.id.cleanBtn);
        cleanButton.setOnClickListener(this);
        sizeText = (TextView) findViewById(R.id.similarSizeText);
        expandableList = (ExpandableListView) findViewById(R.id.similarPhotoList);
        expandableList.setOnScrollListener(this);
        expandableList.setOnGroupClickListener(this);
        adapter = new SimilarPhotoAdapter(this, null);
        expandableList.setAdapter(adapter);
    }

    private void checkScanState() {
        Intent intent = getIntent();
        // When the extra is true, a scan runs behind a non-cancelable dialog and loadData runs
        // later from handleMessage. Otherwise results are shown at once, and they are first
        // reloaded with loadResults only when extra.from is 21.
        if (IntentExtrasReader.getBooleanExtra(intent, "extra.similar.should.scanning", false)) {
            emptyView.setVisibility(View.GONE);
            progressDialog = new LoadingDialog(this, R.string.similar_photo_scanning);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Type 0 matches the getGroups((short) 0) call in loadData.
            scanManager.scanTypes(this, (short) 0);
            // 相似图片载入扫描
            StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktsbls", 1);
        } else {
            if (IntentExtrasReader.getIntExtra(intent, "extra.from", -1) == 21) {
                scanManager.loadResults();
            }
            loadData();
        }
    }

    private void loadData() {
        // Resets all derived state, so a repeat call after a scan or a deletion rebuilds the list
        // instead of adding to it.
        groups.clear();
        adapter.notifyDataSetChanged();
        items.clear();
        totalSize = 0;
        selectedSize = 0;
        List bmps = scanManager.getGroups((short) 0);
        // With no groups, the no-image tip is shown and emptyView is hidden instead.
        if (bmps.size() > 0) {
            emptyView.setVisibility(View.VISIBLE);
            for (TrashPhotoScanManager.BitmapInfoGroup photoGroup : (List<TrashPhotoScanManager.BitmapInfoGroup>) bmps) {
                addGroup(photoGroup.bitmapInfoList);
            }
            adapter.notifyDataSetChanged();
            // Expands the groups only after notifyDataSetChanged, so the loop sees the new group
            // count.
            expandAllGroups();
            // For example, two groups totalling 5 MB format as count 2 with the formatted 5 MB
            // size.
            sizeText.setText(getString(R.string.similar_photo_size_text, groups.size(), FileSizeFormatter.format(totalSize, true)));
            cleanButton.setText(R.string.similar_photo_clean_btn_text);
        } else {
            findViewById(R.id.noImgTipText).setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        // Closes the scanning dialog in both branches; it is null when no scan was started.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void expandAllGroups() {
        int n = adapter.getGroupCount();
        for (int i = 0; i < n; i++) {
            expandableList.expandGroup(i);
        }
    }

    /**
     * Empty lists are skipped, which keeps photos.get(0) valid. With 7 photos, i takes 0, 3 and 6,
     * and rowSize is 7, 4 and 1, capped to 3, 3 and 1. Every photo is added to items and its size
     * to totalSize. The header date comes from the first photo's lastModify.
     */
    private void addGroup(List photos) {
        if (!photos.isEmpty()) {
            List groupRows = new ArrayList();
            int n = photos.size();
            // three photos per row
            for (int i = 0; i < n; i += 3) {
                int rowSize = n - i;
                if (rowSize > 3) {
                    rowSize = 3;
                }
                PhotoItem[] currentRowItems = new PhotoItem[rowSize];
                for (int j = 0; j < rowSize; j++) {
                    TrashPhotoScanManager.BitmapInfo bmpinfo = (TrashPhotoScanManager.BitmapInfo) photos.get(i + j);
                    currentRowItems[j] = new PhotoItem(bmpinfo);
                    items.add(currentRowItems[j]);
                    totalSize += bmpinfo.size;
                }
                groupRows.add(new PhotoRow(this, currentRowItems));
            }
            groups.add(new PhotoGroup(this, dateFormat.format(((TrashPhotoScanManager.BitmapInfo) photos.get(0)).lastModify), groupRows));
        }
    }

    @Override
    public void onFinish() {
        finished = true;
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == cleanButton) {
            // With nothing selected, a toast is shown instead of the confirmation dialog.
            if (selectedSize > 0) {
                ConfirmDialogHelper.showConfirmDialog(this, null, 
                        getString(R.string.similar_photo_clean_confirm_msg),
                        R.string.similar_photo_clean_confirm_btn_text, R.string.keep_file_btn_text, new SimilarPhotoLoadTask(this));
                // 相似图片单击删除
                StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktspdc", 1);
                
            } else {
                ToastUtil.showToast(this, R.string.similar_photo_select_none_text, Toast.LENGTH_SHORT);
            }
        }
    }

    private void startCleaning() {
        // The non-cancelable progress dialog is passed to SimilarDeleteTask along with this
        // activity.
        LoadingDialog progress = new LoadingDialog(this, R.string.processing_msg);
        progress.setCancelable(false);
        progress.show();
        TaskExecutor.getInstance().executeUi(new SimilarDeleteTask(this, progress));
    }

    /**
     * The ImageView's tag holds its BitmapInfo, and untagged views are ignored. A cache hit sets
     * the bitmap directly. A miss shows the placeholder and then either queues the view while
     * scrolling or starts a ThumbnailLoadTask2.
     */
    private void loadThumbnail(ImageView photoView) {
        TrashPhotoScanManager.BitmapInfo bmpInfo = (TrashPhotoScanManager.BitmapInfo)photoView.getTag();
        if (bmpInfo != null) {
            SoftReference reference = (SoftReference) thumbnailCache.get(bmpInfo.id);
            if (reference == null || reference.get() == null) {
                photoView.setImageResource(R.drawable.ic_similar_photo_default);
                if (scrolling) {
                    pendingViews.add(photoView);
                } else {
                    TaskExecutor.getInstance().executeUi(new ThumbnailLoadTask2(this, bmpInfo, photoView));
                }
            } else {
                photoView.setImageBitmap((Bitmap) reference.get());
            }
        }
    }

    /**
     * Synchronized, so decodes and cache writes from different callers run one at a time. The
     * bitmap is applied through expandableList.post, so the ImageView is updated on the UI thread.
     */
    private synchronized void decodeThumbnail(TrashPhotoScanManager.BitmapInfo bmpInfo, ImageView photoView) {
        if (!finished) {
            Bitmap bitmap = scanManager.loadThumbnail(bmpInfo, 1, new BitmapFactory.Options());
            thumbnailCache.put(bmpInfo.id, new SoftReference(bitmap));
            expandableList.post(new ThumbnailSetTask(this, bitmap, photoView, bmpInfo));
        }
    }

    private void loadPendingThumbnails() {
        // The set is copied and cleared first, so loadThumbnail can add to pendingViews without
        // changing the collection being iterated. The loop's work is done in its update clause.
        List views = new ArrayList(pendingViews);
        pendingViews.clear();
        for (Iterator iterator = views.iterator(); iterator.hasNext(); loadThumbnail((ImageView) iterator.next()))
            ;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        // Scrolling has stopped, so the thumbnails deferred during the scroll are loaded now.
        case OnScrollListener.SCROLL_STATE_IDLE:
            scrolling = false;
            loadPendingThumbnails();
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            scrolling = true;
            break;
        case OnScrollListener.SCROLL_STATE_FLING:
            scrolling = true;
            break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, which keeps every group expanded.
        return true;
    }
    
    @Override
    public void onGroupScanned(TrashPhotoScanManager.BitmapInfoGroup group, short type) {
    }

    @Override
    public void onScanFinished(SparseArray result, boolean canceled) {
        // The reload is sent as message 4 through the UI handler rather than called directly, so
        // loadData updates views from handleMessage.
        handler.obtainMessage(4).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 4:
                loadData();
                break;
        }
        return;
    }

    /**
     * The add and subtract helpers return the new selected total.
     */
    public static long addSelectedSize(SpaceSimilarPhotoActivity s, long x) { return s.selectedSize += x; }
    public static void startClean(SpaceSimilarPhotoActivity s) { s.startCleaning(); }
    public static void requestThumbnail(SpaceSimilarPhotoActivity s, ImageView v) { s.loadThumbnail(v); }
    public static void decodeThumbnailFor(SpaceSimilarPhotoActivity s, TrashPhotoScanManager.BitmapInfo b, ImageView v) { s.decodeThumbnail(b, v); }
    public static long subtractSelectedSize(SpaceSimilarPhotoActivity s, long x) { return s.selectedSize -= x; }
    public static List getItems(SpaceSimilarPhotoActivity s) { return s.items; }
    public static TrashPhotoScanManager getScanManager(SpaceSimilarPhotoActivity s) { return s.scanManager; }
    public static void refreshData(SpaceSimilarPhotoActivity s) { s.loadData(); }
    public static UiHandler getHandler(SpaceSimilarPhotoActivity s) { return s.handler; }
    public static List getGroups(SpaceSimilarPhotoActivity s) { return s.groups; }
    public static long getSelectedSize(SpaceSimilarPhotoActivity s) { return s.selectedSize; }
    public static Button getCleanButton(SpaceSimilarPhotoActivity s) { return s.cleanButton; }
}
