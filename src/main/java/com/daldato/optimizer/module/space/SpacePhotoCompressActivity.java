/*
 * Runs a photo compression screen: it takes groups of photos from the scan manager, splits each
 * group into rows of up to three under a folder title, and shows them in an expandable list with a
 * pinned header where the user picks photos. The selected count drives the compress button. Once
 * the user confirms, the scan manager compresses the photos and reports back through callbacks
 * that post tasks to the UI handler. Those tasks use the static accessors to play before/after
 * comparison animations and update progress. When compression finishes, the result view animates
 * in and the compressed photos are stored as one cached group, so "view all" can reload the same
 * list in showAll mode. Thumbnails go into a soft-reference cache and are put off while the list
 * scrolls.
 */
package com.daldato.optimizer.module.space;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.common.ui.view.PinnedHeaderExpandableListView;
import com.daldato.optimizer.R;
import com.daldato.optimizer.module.antivirus.view.AVCircleProgressBar;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager.BitmapInfo;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager.BitmapInfoGroup;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.TristateCheckBox;

import ellanix.ActionCallback;
import ellanix.OnHeaderUpdateListener;
import ellanix.UiHandler;
import ellanix.BaseActivity;
import ellanix.EventReporter;
import ellanix.PreviewClickListener;
import ellanix.ScanResultTask;
import ellanix.ResultAnimCallback;
import ellanix.ResultAnimEndCallback;
import ellanix.CompressConfirmListener;
import ellanix.CompareStartListener;
import ellanix.CompareEndListener;
import ellanix.CompareResetListener;
import ellanix.ThumbnailLoadTask;
import ellanix.ThumbnailUiTask;
import ellanix.CompressProgressTask;
import ellanix.CompressProgressTask2;
import ellanix.PhotoGroupAdapter;
import ellanix.PhotoGroup;
import ellanix.PhotoRow;
import ellanix.ScanCallback3;
import ellanix.ScanHistoryUtil;
import ellanix.FileSizeFormatter;
import ellanix.ConfirmDialogHelper;
import ellanix.TaskExecutor;
import ellanix.BitmapUtil;
import ellanix.DensityUtil;
import ellanix.StorageUtil;
import ellanix.ActionBarUtils;
import ellanix.StatsReporter;
import ellanix.ToastUtil;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.Toast;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, scrolling, group clicks, pinned headers and
 * compression callbacks, so all of these read and write the same fields below.
 */
public class SpacePhotoCompressActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener, ActionCallback, OnHeaderUpdateListener, ScanCallback3 {
    /**
     * Created in initViews; loadData calls notifyDataSetChanged on it after it rebuilds groups.
     */
    private PhotoGroupAdapter adapter;
    /**
     * Set only by onFinish, just before finish(); loadThumbnailAsync checks it so nothing is
     * decoded after the user leaves.
     */
    private boolean exiting;
    /**
     * True from showCompressProgress until handleCompressResult or onDestroy; showComparePhoto,
     * startFlip and spinCards start animators only while it holds.
     */
    private boolean compressing;
    /**
     * Maps a photo id to a SoftReference to its decoded thumbnail; the collector may clear an
     * entry, and then bindThumbnail decodes the thumbnail again.
     */
    private HashMap thumbnailCache;
    private TrashPhotoScanManager scanManager;
    /**
     * Image views whose thumbnails were asked for during a scroll; as a set, a view asked for
     * twice is queued once.
     */
    private HashSet pendingViews;
    /**
     * Shared by every thumbnail decode; RGB_565 takes two bytes per pixel instead of the four of
     * ARGB_8888.
     */
    private BitmapFactory.Options decodeOptions;
    /**
     * PhotoGroup entries shown by the list; each loadData clears and rebuilds it.
     */
    private List groups;
    /**
     * The last compression result wrapped as one group; until a compression finishes it is null,
     * and showAll then lists nothing.
     */
    private List cachedGroups;
    private View backButton;
    private View rescanButton;
    private View previewPanel;
    private ImageView previewImageLeft;
    private ImageView previewImageRight;
    private View loadingPanel;
    private View resultListPanel;
    private View compareView;
    private ImageView beforeImage;
    private View afterPanel;
    private ImageView afterImage;
    private View progressPanel;
    private AVCircleProgressBar progressBar;
    private View bottomPanel;
    private TextView progressText;
    private Button cancelButton;
    /**
     * Sum of canSaveSize over every photo of the current load, added up in buildGroups and reset
     * before each rebuild.
     */
    private long totalSaveSize;
    private boolean compressDone;
    private TextView summaryText;
    private int progressMax;
    private Button compressButton;
    private DXEmptyView emptyView;
    private PinnedHeaderExpandableListView listView;
    /**
     * Recounted by updateSelectionState and moved by one through the increment and decrement
     * accessors; compression is offered only while it is above zero.
     */
    private int selectedCount;
    /**
     * Keeps the guide panel to the first load that finds photos.
     */
    private boolean firstLoad;
    /**
     * Once set by the view-all action, loadData lists cachedGroups instead of the scan manager's
     * groups; nothing in this class sets it back.
     */
    private boolean showAll;
    private View headerPanel;
    /**
     * True while the list is touch-scrolling or flinging; bindThumbnail queues views instead of
     * loading them.
     */
    private boolean scrolling;
    private View cardsPanel;
    private View resultAnchorView;
    private View cardOne;
    private View cardTwo;
    private View cardThree;
    private View cardFour;
    private UiHandler handler;
    private TextView titleText;
    private TextView subtitleText;
    private View actionPanel;
    private View rescanButton3;
    private Animator scanAnimator;
    /**
     * The five animators below are built together by playCompareAnimation, set to null at the end
     * of each compression so the next run builds new ones, and cancelled in onDestroy.
     */
    private Animator flipInAnimator;
    private Animator flipOutAnimator;
    private Animator fadeAnimator;
    private Animator slideAnimator;
    private Animator spinAnimator;
    /**
     * Read and written only through the accessors; showCompressProgress resets it to zero.
     */
    private int progressCount;
    private View titleText2;
    private View subtitleText2;
    /**
     * Number of photos listed by the last non-empty loadData; showResultView compares it with the
     * result size.
     */
    private int totalCount;

    /**
     * The collections exist from construction, so callbacks and accessors never find them null
     * even before onCreate.
     */
    public SpacePhotoCompressActivity() {
        pendingViews = new HashSet();
        thumbnailCache = new HashMap();
        groups = new ArrayList();
        handler = new UiHandler(null);
    }

    /**
     * Order matters: scanManager, decodeOptions and the views from initViews must exist before
     * loadData uses them, and firstLoad must be true then so the guide can appear.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.space_photo_compress_activity);
        scanManager = TrashPhotoScanManager.getInstance(this);
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        firstLoad = true;
        initViews();
        loadData();
        EventReporter.report(this, 91, 0);
        StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktcpts", 1);
    }

    /**
     * Takes null for the array and for each element, because the animators are built lazily and
     * may never exist.
     */
    private void stopAnimators(Animator... animators) {
        if (animators != null) {
            int i = 0;
            int count = animators.length;
            while (i < count) {
                Animator animator = animators[i];
                if (animator != null) {
                    animator.cancel();
                }

                ++i;
            }
        }
    }

    /**
     * Clearing compressing first means any posted task that reaches startFlip, spinCards or
     * showComparePhoto afterwards starts no animator.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        compressing = false;
        stopAnimators(new Animator[]{scanAnimator, spinAnimator, flipInAnimator, flipOutAnimator, fadeAnimator, slideAnimator});
        scanManager.killProcessSafely();
    }

    /**
     * Finds every view and sets the starting state: the list panel is shown, and the result,
     * bottom and progress panels are hidden; five views get this activity as click listener.
     */
    private void initViews() {
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.compress_title, this);

        compressButton = (Button) findViewById(R.id.btn_compress);

        emptyView = (DXEmptyView) findViewById(R.id.compress_empty);

        listView = (PinnedHeaderExpandableListView) findViewById(R.id.compress_list);
        listView.setOnScrollListener(this);
        adapter = new PhotoGroupAdapter(this, null);
        listView.setAdapter(adapter);

        summaryText = (TextView) findViewById(R.id.compress_summary);

        previewPanel = findViewById(R.id.compress_guide);
        ImageView leftImage = (ImageView) previewPanel.findViewById(R.id.compress_guide_before);
        previewImageLeft = leftImage;
        ImageView rightImage = (ImageView) previewPanel.findViewById(R.id.compress_guide_after);
        previewImageRight = rightImage;

        loadingPanel = findViewById(R.id.compress_list_panel);

        resultListPanel = findViewById(R.id.compress_result_panel);

        bottomPanel = findViewById(R.id.compress_bottom_bar);

        compareView = findViewById(R.id.compress_compare);
        beforeImage = (ImageView) findViewById(R.id.compress_before_image);

        afterPanel = findViewById(R.id.compress_after_panel);
        afterImage = (ImageView) findViewById(R.id.compress_after_image);

        cardsPanel = findViewById(R.id.compress_cards);
        cardOne = findViewById(R.id.compress_card_1);
        cardTwo = findViewById(R.id.compress_card_2);
        cardThree = findViewById(R.id.compress_card_3);
        cardFour = findViewById(R.id.compress_card_4);

        progressBar = (AVCircleProgressBar) findViewById(R.id.compress_progress);

        progressText = (TextView) findViewById(R.id.compress_progress_text);

        cancelButton = (Button) findViewById(R.id.btn_compress_cancel);

        resultAnchorView = findViewById(R.id.compress_result_anchor);
        titleText2 = findViewById(R.id.compress_result_title2);
        subtitleText2 = findViewById(R.id.compress_result_subtitle2);
        rescanButton3 = findViewById(R.id.compress_result_rescan2);
        titleText = (TextView) findViewById(R.id.compress_result_title);
        subtitleText = (TextView) findViewById(R.id.compress_result_subtitle);
        actionPanel = findViewById(R.id.compress_result_view_all);
        backButton = findViewById(R.id.compress_result_back);
        rescanButton = findViewById(R.id.compress_result_rescan);

        progressPanel = findViewById(R.id.compress_progress_panel);
        headerPanel = findViewById(R.id.compress_header);

        loadingPanel.setVisibility(View.VISIBLE);
        resultListPanel.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.GONE);
        progressPanel.setVisibility(View.GONE);

        compressButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rescanButton.setOnClickListener(this);
        actionPanel.setOnClickListener(this);
    }

    /**
     * Only request code 1 triggers a reload; the result code and intent are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * Fills groups from the cached result in showAll mode (an empty list if none) or from the scan
     * manager otherwise. It shows the empty view when there is nothing, and otherwise rebuilds
     * rows, totals, selection state and titles for the current mode.
     */
    private void loadData() {
        // Without this, a rescan would append the groups again after the old ones.
        groups.clear();
        List<TrashPhotoScanManager.BitmapInfoGroup> groupList;
        if (showAll) {
            if (cachedGroups == null)
                groupList = new ArrayList();
            else
                groupList = cachedGroups;
        }
        else {
            groupList = scanManager.getGroups((short) 1);
        }

        int groupSize = groupList.size();
        // The empty branch leaves totalSaveSize, totalCount and firstLoad as they were, so the
        // guide can still appear on a later load that finds photos.
        if (groupSize == 0) {
            emptyView.setVisibility(View.VISIBLE);
            compressButton.setVisibility(View.GONE);
            headerPanel.setVisibility(View.GONE);
            summaryText.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
        else {
            emptyView.setVisibility(View.GONE);
            summaryText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            // buildGroups only adds to this total, so it must start at zero.
            totalSaveSize = 0;
            int totalNum = 0;
            Iterator iterator = groupList.iterator();
            while (iterator.hasNext()) {
                TrashPhotoScanManager.BitmapInfoGroup group = (TrashPhotoScanManager.BitmapInfoGroup) iterator.next();
                int builtGroupNum = buildGroups(group.bitmapInfoList);
                totalNum += builtGroupNum;
            }
            totalCount = totalNum;
            // Runs after every group is built, because it also sets each group's checkState that
            // the adapter and header read.
            updateSelectionState();
            adapter.notifyDataSetChanged();
            // Expanding after notifyDataSetChanged makes the adapter's group count match the new
            // groups.
            expandAllGroups();
            listView.setOnHeaderUpdateListener(this);
            // The summary counts photos in showAll but groups otherwise. For example, folders with
            // 5 and 2 photos read as 2 in normal mode, and a result of those 7 photos reads as 7
            // in showAll.
            if (showAll) {
                compressButton.setVisibility(View.GONE);
                headerPanel.setVisibility(View.GONE);
                summaryText.setText(this.getString(R.string.compress_done_summary, Integer.valueOf(totalNum),
                        FileSizeFormatter.formatSize(totalSaveSize, true)));
                ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.compress_done_title, this);
                listView.setGroupClickListener(this, false);
            }
            else {
                compressButton.setVisibility(View.VISIBLE);
                headerPanel.setVisibility(View.VISIBLE);
                summaryText.setText(this.getString(R.string.compress_summary_text, Integer.valueOf(groups.size()),
                        FileSizeFormatter.formatSize(totalSaveSize, true)));
                ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.compress_title, this);
                listView.setGroupClickListener(this, true);
            }
            // Only reached when the list has photos, so showPreviewPanel can take the first photo
            // of the first group.
            if (firstLoad) {
                showPreviewPanel();
                firstLoad = false;
            }
        }
    }

    /**
     * Sums countSelected over all groups, which also refreshes each group's checkState. The button
     * shows the count, or the "none" text when it is zero.
     */
    private void updateSelectionState() {
        int selectedCount = 0;
        Iterator iterator = this.groups.iterator();
        while (iterator.hasNext()) {
            PhotoGroup group = (PhotoGroup) iterator.next();
            selectedCount += countSelected(group);
        }
        if (selectedCount > 0)
            compressButton.setText(this.getString(R.string.photo_compress_progress_action, Integer.valueOf(selectedCount)));
        else
            compressButton.setText(R.string.photo_compress_none);
        this.selectedCount = selectedCount;
    }

    /**
     * Shown once: ScanHistoryUtil decides whether it appears, and the flag is cleared right after.
     * Both images use the first listed photo. The after size is size minus canSaveSize, so
     * 2,000,000 bytes with 1,500,000 savable shows 500,000.
     */
    private void showPreviewPanel() {
        TextView tipView;

        String tips;


        if (ScanHistoryUtil.shouldShowCompressGuide(this)) {
            PhotoGroup group = (PhotoGroup) groups.get(0);
            PhotoRow row = (PhotoRow) group.rows.get(0);
            TrashPhotoScanManager.BitmapInfo info = row.photos[0];

            tipView = (TextView) previewPanel.findViewById(R.id.compress_guide_text);
            tipView.setText(Html.fromHtml(getString(R.string.compress_guide_html)));

            tipView = (TextView) previewPanel.findViewById(R.id.compress_guide_before_size);
            tips = getString(R.string.compress_before_size, FileSizeFormatter.formatSize(info.size, true));
            tipView.setText(tips);

            tipView = (TextView) previewPanel.findViewById(R.id.compress_guide_after_size);
            tips = getString(R.string.compress_after_size, FileSizeFormatter.formatSize(info.size - info.canSaveSize, true));
            tipView.setText(tips);

            // bindThumbnail reads the BitmapInfo from the tag, so the tag must be set before
            // binding.
            previewImageLeft.setTag(info);
            previewImageRight.setTag(info);
            bindThumbnail(previewImageLeft);
            bindThumbnail(previewImageRight);

            PreviewClickListener clickListener = new PreviewClickListener(this);
            previewPanel.findViewById(R.id.compress_guide_ok).setOnClickListener(clickListener);
            previewPanel.setOnClickListener(clickListener);
            previewPanel.setVisibility(View.VISIBLE);

            ScanHistoryUtil.setShowCompressGuide(this, false);
        }
    }

    /**
     * Counts selected photos across every row and stores the group's tri-state. For example, 3 of
     * 7 selected gives 1, and a group with no rows counts 0 selected and gives 2. Returns the
     * selected count.
     */
    private int countSelected(PhotoGroup group) {
        int selectedNum = 0;
        int childNum = 0;

        Iterator iterator = group.rows.iterator();
        while (iterator.hasNext()) {
            PhotoRow row = (PhotoRow) iterator.next();
            TrashPhotoScanManager.BitmapInfo[] infos = row.photos;
            int childCount = infos.length;
            childNum += childCount;
            TrashPhotoScanManager.BitmapInfo[] rowPhotos = infos;
            int len = rowPhotos.length;

            for (int index = 0; index < len; ++index) {
                TrashPhotoScanManager.BitmapInfo photo = rowPhotos[index];
                if (photo.isSelected)
                    ++selectedNum;
            }

        }

        // 0 = all selected, 1 = partly selected, 2 = none selected
        int state = 0;
        if (selectedNum == 0)
            state = 2;
        else if (selectedNum != childNum)
            state = 1;

        group.checkState = state;

        return selectedNum;
    }

    private void expandAllGroups() {
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; ++i)
            listView.expandGroup(i);

    }

    /**
     * Turns one folder's photo list into rows for a new PhotoGroup, adds each photo's canSaveSize
     * to totalSaveSize, and returns the photo count. An empty list returns 0 and adds no group.
     */
    private int buildGroups(List photos) {
        int childCount = photos.size();
        if (childCount == 0)
            return 0;
        ArrayList rows = new ArrayList();

        // Split the photos into rows of at most three
        for (int i = 0; i < childCount; i += 3) {
            // Photos left from index i, capped at three. Seven photos give i = 0, 3, 6 and rows of
            // 3, 3 and 1.
            int offset = childCount - i;
            if (offset > 3)
                offset = 3;
            TrashPhotoScanManager.BitmapInfo[] rowPhoto = new TrashPhotoScanManager.BitmapInfo[offset];
            for (int j = 0; j < offset; ++j) {
                TrashPhotoScanManager.BitmapInfo photo = rowPhoto[j] = (TrashPhotoScanManager.BitmapInfo) photos.get(i + j);
                totalSaveSize += photo.canSaveSize;
            }
            PhotoRow photoRow = new PhotoRow(this, rowPhoto);
            rows.add(photoRow);
        }

        // Group title is the name of the folder holding the first photo
        String title = ((TrashPhotoScanManager.BitmapInfo) photos.get(0)).path;
        // The title is the last folder in the path, so "/sdcard/DCIM/Camera/a.jpg" gives "Camera".
        // With no separator in the path, or an empty last folder name, the title stays
        // File.separator.
        int sep = title.lastIndexOf(File.separator);
        // With no separator, parent stays empty and the title below falls back to File.separator.
        String parent = "";
        if (sep != -1)
            parent = title.substring(0, sep);

        title = File.separator;
        sep = parent.lastIndexOf(File.separator);
        // Also rejects a parent ending in a separator, which would yield an empty name.
        if (sep != -1 && sep < parent.length() - 1)
            title = parent.substring(sep + 1);

        // In showAll every group gets the same fixed title instead of its folder name.
        if (showAll) {
            groups.add(new PhotoGroup(this, this.getString(R.string.compress_done_group), rows));
        }
        else {
            groups.add(new PhotoGroup(this, title, rows));
        }
        return childCount;
    }

    /**
     * Going through onFinish makes the first back press close the guide panel rather than the
     * screen.
     */
    @Override
    public void onBackPressed() {
        onFinish();
    }

    /**
     * getVisibility() == 0 is View.VISIBLE. Closing the preview also drops its two bitmaps.
     */
    @Override
    public void onFinish() {
        // exiting is set only when the screen finishes, so closing the preview keeps thumbnails
        // loading.
        if (previewPanel != null && previewPanel.getVisibility() == 0) {
            previewPanel.setVisibility(View.GONE);
            previewImageLeft.setImageBitmap(null);
            previewImageRight.setImageBitmap(null);
        }
        else {
            exiting = true;
            finish();
        }
    }

    /**
     * Checks free space rather than any permission: available bytes are divided down to whole MiB
     * and must be at least 5. For example, 5,000,000 bytes gives 4 and shows the no-space toast.
     */
    private boolean hasStoragePermission() {
        boolean hasPermission = false;
        long freeSpace = StorageUtil.getAvailableSpace() / 1024 / 1024;
        if (freeSpace >= 5) {
            hasPermission = true;
        }
        else {
            ToastUtil.showToast(this, R.string.compress_no_space, Toast.LENGTH_SHORT);
        }
        return hasPermission;
    }

    /**
     * Compress asks for confirmation only when something is selected. Cancel acts on the first
     * press only and switches to the stopping text. Rescan reloads in the current mode. The
     * view-all panel switches to showAll before reloading.
     */
    @Override
    public void onClick(View v) {
        if (v == compressButton) {
            if (selectedCount > 0) {
                String message = getString(R.string.compress_confirm_msg, selectedCount);
                ConfirmDialogHelper.showConfirmDialog(this, null, message, R.string.compress_confirm_btn, R.string.nf_net_flow_monitor_over_alarm_activity_04a7, new CompressConfirmListener(this));
                StatsReporter.getInstance(this).reportEvent("tc_ctg", "scpcds", 1);
            }
            else {
                ToastUtil.showToast(this, R.string.compress_none_selected, Toast.LENGTH_SHORT);
            }
        }
        else if (v == cancelButton) {
            // After the first press isCancelled() is true, so later presses do nothing while the
            // scan stops.
            if (!scanManager.isCancelled()) {
                scanManager.cancel();
                cancelButton.setText(R.string.space_ui_stopping);
                StatsReporter.getInstance(this).reportEvent("tc_ctg", "scpcal", 1);
            }
        }
        else if (v == backButton) {
            finish();
        }
        else if (v == rescanButton) {
            // Both rescan and view-all return to the list state before loadData rebuilds it.
            resultListPanel.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.GONE);
            progressPanel.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);
            loadData();
            StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktcc", 1);
        }
        else if (v == actionPanel) {
            resultListPanel.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.GONE);
            progressPanel.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);
            showAll = true;
            loadData();
            StatsReporter.getInstance(this).reportEvent("tc_ctg", "sktvac", 1);
        }
    }

    /**
     * Drops the cards panel 110dp while every card turns 1080 degrees, three full turns, all over
     * 440 ms.
     */
    private Animator createCardAnimator() {
        float[] dropValues = new float[]{0.0F, (float) DensityUtil.dipToPx(this, 110.0F)};
        ObjectAnimator dropAnimator = ObjectAnimator.ofFloat(cardsPanel, "translationY", dropValues);
        dropAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        float[] degrees = new float[]{0.0F, 1080.0F};
        ObjectAnimator spinOne = ObjectAnimator.ofFloat(cardOne, "rotation", degrees);
        ObjectAnimator spinTwo = ObjectAnimator.ofFloat(cardTwo, "rotation", degrees);
        ObjectAnimator spinThree = ObjectAnimator.ofFloat(cardThree, "rotation", degrees);
        ObjectAnimator spinFour = ObjectAnimator.ofFloat(cardFour, "rotation", degrees);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(dropAnimator, spinOne, spinTwo, spinThree, spinFour);
        animatorSet.setDuration(440L);
        return animatorSet;
    }

    /**
     * Plays its parts in sequence on rotationX. With flipBack it first tips 0 to -20 over 320 ms,
     * then swings -20 to 10 over 160 ms and settles 10 to 0 over 280 ms: 760 ms in all, or 440 ms
     * without flipBack, which starts straight from -20.
     */
    private Animator createFlipAnimator(View view, boolean flipBack) {
        List animators = new ArrayList();

        if (flipBack) {
            float[] tipBackDegrees = new float[]{0.0F, -20.0F};
            ObjectAnimator tipBack = ObjectAnimator.ofFloat(view, "rotationX", tipBackDegrees);
            tipBack.setDuration(320L);
            tipBack.setInterpolator(new DecelerateInterpolator());
            animators.add(tipBack);
        }

        float[] swingDegrees = new float[]{-20.0F, 10.0F};
        ObjectAnimator swing = ObjectAnimator.ofFloat(view, "rotationX", swingDegrees);
        swing.setDuration(160L);
        swing.setInterpolator(new AccelerateDecelerateInterpolator());
        animators.add(swing);

        float[] settleDegrees = new float[]{10.0F, 0.0F};
        ObjectAnimator settle = ObjectAnimator.ofFloat(view, "rotationX", settleDegrees);
        settle.setDuration(280L);
        settle.setInterpolator(new AccelerateInterpolator());
        animators.add(settle);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animators);
        return animatorSet;
    }

    /**
     * The before view grows from 0.3 scale and alpha at 90dp right and 24dp down into place while
     * tilting to -30 on rotationX. If present, the after view does the reverse toward 90dp left.
     * The outer 320 ms duration applies to every child.
     */
    private Animator createCompareAnimator(View beforeView, View afterView) {
        List animators = new ArrayList();

        float[] xVals = new float[]{(float) DensityUtil.dipToPx(this, 90.0F), 0.0F};
        ObjectAnimator moveX = ObjectAnimator.ofFloat(beforeView, "translationX", xVals);

        float[] yVals = new float[]{(float) DensityUtil.dipToPx(this, 24.0F), 0.0F};
        ObjectAnimator moveY = ObjectAnimator.ofFloat(beforeView, "translationY", yVals);

        float[] scaleVals = new float[]{0.3F, 1.0F};
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(beforeView, "scaleX", scaleVals);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(beforeView, "scaleY", scaleVals);
        // Alpha uses the same 0.3 to 1 values as the scale.
        ObjectAnimator fade = ObjectAnimator.ofFloat(beforeView,"alpha", scaleVals);
        float[] degreesVals = new float[]{0.0F, -30.0F};
        ObjectAnimator tilt = ObjectAnimator.ofFloat(beforeView, "rotationX", degreesVals);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveX, moveY, scaleX, scaleY, fade, tilt);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animators.add(animatorSet);

        if (afterView != null) {
            float[] afterXVals = new float[]{0.0F, (float) -DensityUtil.dipToPx(this, 90.0F)};
            moveX = ObjectAnimator.ofFloat(afterView, "translationX", afterXVals);

            float[] afterScaleVals = new float[]{1.0F, 0.3F};
            scaleX = ObjectAnimator.ofFloat(afterView, "scaleX", afterScaleVals);
            scaleY = ObjectAnimator.ofFloat(afterView, "scaleY", afterScaleVals);

            float[] afterYVals = new float[]{0.0F, (float) DensityUtil.dipToPx(this, 24.0F)};
            moveY = ObjectAnimator.ofFloat(afterView, "translationY", afterYVals);
            fade = ObjectAnimator.ofFloat(afterView, "alpha", afterScaleVals);

            AnimatorSet afterAnimator = new AnimatorSet();
            afterAnimator.playTogether(moveX, moveY, scaleX, scaleY, fade);
            afterAnimator.setInterpolator(new DecelerateInterpolator());
            animators.add(afterAnimator);
        }

        animatorSet = new AnimatorSet();
        // The cast picks the playTogether(Collection) overload over the varargs one.
        animatorSet.playTogether((Collection) animators);
        animatorSet.setDuration(320L);
        return animatorSet;
    }

    /**
     * Builds the animators once, while any of the four checked is missing. It makes the compare
     * view visible, adds the start, end and reset listeners, and starts only fadeAnimator; the
     * others start through the listeners and the static methods below.
     */
    private void playCompareAnimation(int position) {
        if (flipInAnimator == null || flipOutAnimator == null || spinAnimator == null || slideAnimator == null) {
            compareView.setVisibility(View.VISIBLE);
            flipInAnimator = createFlipAnimator(compareView, false);
            flipOutAnimator = createFlipAnimator(compareView, true);
            spinAnimator = createCardAnimator();
            fadeAnimator = createCompareAnimator(compareView, null);
            slideAnimator = createCompareAnimator(compareView, afterPanel);
            CompareStartListener startAni = new CompareStartListener(this, position);
            flipInAnimator.addListener(startAni);
            flipOutAnimator.addListener(startAni);
            spinAnimator.addListener(new CompareEndListener(this));
            CompareResetListener endAni = new CompareResetListener(this);
            fadeAnimator.addListener(endAni);
            slideAnimator.addListener(endAni);
            fadeAnimator.start();
        }
    }

    /**
     * Moves to the progress state. The text starts at photo 1 of selectedCount, progress and
     * counters go back to zero, and the compare and card views are cleared. The scan manager is
     * started last, with this activity as callback, once compressing is true.
     */
    private void showCompressProgress() {
        loadingPanel.setVisibility(View.GONE);
        resultListPanel.setVisibility(View.GONE);
        cancelButton.setText(R.string.nf_net_flow_monitor_over_alarm_activity_04a7);

        String progressInfo = getString(R.string.photo_progress, 1, selectedCount);
        progressText.setText(progressInfo);
        progressPanel.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        compressing = true;
        progressMax = 0;
        progressCount = 0;
        afterPanel.setVisibility(View.GONE);
        compareView.setVisibility(View.GONE);
        cardsPanel.setVisibility(View.GONE);
        beforeImage.setImageDrawable(null);
        afterImage.setImageDrawable(null);
        scanManager.startSimilarScan(this);
    }

    /**
     * Does nothing for an untagged view. On a cache miss it shows the placeholder and then either
     * queues the view while scrolling or hands the decode to the task executor.
     */
    private void bindThumbnail(ImageView imageView) {
        TrashPhotoScanManager.BitmapInfo info = (TrashPhotoScanManager.BitmapInfo) imageView.getTag();
        if (info != null) {
            SoftReference<Bitmap> softRef = (SoftReference<Bitmap>) thumbnailCache.get(info.id);
            if (softRef != null && softRef.get() != null)
                imageView.setImageBitmap(softRef.get());
            else {
                imageView.setImageResource(R.drawable.placeholder);
                if (scrolling) {
                    pendingViews.add(imageView);
                }
                else {
                    TaskExecutor.getInstance().executeUi(new ThumbnailLoadTask(this, info, imageView));
                }
            }
        }
    }

    /**
     * Synchronized on the activity, so decodes for this screen run one at a time. The bitmap is
     * cached before the UI task is posted.
     */
    private synchronized void loadThumbnailAsync(TrashPhotoScanManager.BitmapInfo info, ImageView imageView) {
        if (!exiting) {
            Bitmap bitmap = scanManager.loadThumbnail(info, 1, decodeOptions);
            thumbnailCache.put(info.id, new SoftReference<Bitmap>(bitmap));
            handler.post(new ThumbnailUiTask(this, bitmap, imageView, info));
        }
    }

    /**
     * Copying and clearing first means a view that bindThumbnail queues again lands in the now
     * empty set, not the list being walked.
     */
    private void flushPendingViews() {
        List list = new ArrayList(pendingViews);
        pendingViews.clear();

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ImageView img = (ImageView) iterator.next();
            bindThumbnail(img);
        }

    }

    /**
     * The states are AbsListView's idle (0), touch scroll (1) and fling (2); only idle loads the
     * deferred thumbnails.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case 0:
                scrolling = false;
                flushPendingViews();
                break;
            case 1:
                scrolling = true;
                break;
            case 2:
                scrolling = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * A true return marks the click as handled, so in showAll the default group expand or collapse
     * does not run.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return this.showAll;
    }

    /**
     * The header reuses the group row layout; its check button sends clicks to the adapter.
     */
    @Override
    public View getPinnedHeader() {
        View headerView = getLayoutInflater().inflate(R.layout.photo_group_item, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        View selectAllButton = headerView.findViewById(R.id.photo_group_check);
        selectAllButton.setOnClickListener(adapter);
        return headerView;
    }

    /**
     * A position of -1 means no group is under the header. In showAll the check button becomes
     * INVISIBLE, keeping its space, and the plain title shows; otherwise the button is tagged with
     * the group and the title includes the photo count.
     */
    @Override
    public void updatePinnedHeader(View headView, int groupPosition) {
        if (groupPosition != -1) {
            PhotoGroup group = (PhotoGroup) groups.get(groupPosition);
            ((TristateCheckBox) headView.findViewById(R.id.photo_group_state)).setCheckedState(group.checkState);
            View actionBtn = headView.findViewById(R.id.photo_group_check);
            TextView titleTv = (TextView) headView.findViewById(R.id.photo_group_text);
            if (showAll) {
                actionBtn.setVisibility(View.INVISIBLE);
                titleTv.setText(group.title);
            }
            else {
                actionBtn.setVisibility(View.VISIBLE);
                actionBtn.setTag(group);
                String headerTitle = getString(R.string.photos_title, group.title, PhotoGroupAdapter.getPhotoCount(adapter, groupPosition));
                titleTv.setText(headerTitle);
            }
        }
    }

    /**
     * The image showing before this photo is read first, so CompressProgressTask gets both the new
     * thumbnail and the one it replaces; the decode happens here, before the post.
     */
    @Override
    public void onPhotoCompressed(int progressMax, int progress, TrashPhotoScanManager.BitmapInfo info) {
        Drawable beforeDrawable = beforeImage.getDrawable();
        Bitmap bitmap = scanManager.loadThumbnail(info, 3, decodeOptions);
        BitmapDrawable afterDrawable = BitmapUtil.toDrawable(this, bitmap);
        handler.post(new CompressProgressTask(this, progressMax,
                progress, afterDrawable, beforeDrawable));
    }

    @Override
    public void onCompressProgress(int progress, int max, long savedSize) {
        handler.post(new CompressProgressTask2(this, progress, max));
    }

    @Override
    public void onCompressFinished(List photos, long savedSize, boolean interrupted) {
        handler.post(new ScanResultTask(this, photos, savedSize));
    }

    /**
     * Setting the animators to null makes the next compression build new ones through
     * playCompareAnimation. Only the photo count is reported, and a JSON failure just prints a
     * trace.
     */
    private void handleCompressResult(List photos, long savedSize) {
        progressBar.setListener(null);
        compressing = false;
        beforeImage.setImageDrawable(null);
        afterImage.setImageDrawable(null);
        fadeAnimator = null;
        flipOutAnimator = null;
        flipInAnimator = null;
        slideAnimator = null;
        spinAnimator = null;
        showResultView(photos, savedSize);

        try {
            JSONObject para = new JSONObject();
            para.put("scpa", photos.size());
            StatsReporter.getInstance(this).reportJson("scpctg", para);
        }
        catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Hides the progress UI and the result texts, which showResultTexts brings back later. It
     * starts the result animation and caches the compressed photos as one group for a later
     * view-all load.
     */
    private void showResultView(List photos, long savedSize) {
        bottomPanel.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.GONE);
        titleText2.setVisibility(View.GONE);
        subtitleText2.setVisibility(View.GONE);
        rescanButton3.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        subtitleText.setVisibility(View.GONE);
        actionPanel.setVisibility(View.GONE);

        // If every listed photo was compressed, for example 12 of 12, the rescan button is hidden.
        if (totalCount == photos.size()) {
            rescanButton.setVisibility(View.GONE);
            StatsReporter.getInstance(this).reportEvent("tc_ctg", "scrob", 1);
        }
        else
            StatsReporter.getInstance(this).reportEvent("tc_ctg", "scrtb", 1);
        resultListPanel.setVisibility(View.VISIBLE);
        View resultView = this.findViewById(R.id.compress_result_view);
        resultView.setVisibility(View.VISIBLE);

        ResultAnimCallback startCallback = new ResultAnimCallback(this);

        ResultAnimEndCallback endCallback = new ResultAnimEndCallback(this, resultView, savedSize, photos);
        ConfirmDialogHelper.createResultAnimator(resultView, resultAnchorView, null, startCallback, endCallback).start();
        // This local list shadows the groups field, so the shown list stays as it is until the
        // next loadData.
        List groups = new ArrayList();
        groups.add(new TrashPhotoScanManager.BitmapInfoGroup(new ArrayList(photos)));
        cachedGroups = groups;
    }

    /** Accessors for the adapter and the helper tasks. */
    public static List getGroups(SpacePhotoCompressActivity a) { return a.groups; }
    public static boolean isShowAll(SpacePhotoCompressActivity a) { return a.showAll; }
    public static PhotoGroupAdapter getAdapter(SpacePhotoCompressActivity a) { return a.adapter; }
    public static PinnedHeaderExpandableListView getListView(SpacePhotoCompressActivity a) { return a.listView; }
    public static Button getCompressButton(SpacePhotoCompressActivity a) { return a.compressButton; }
    public static int getSelectedCount(SpacePhotoCompressActivity a) { return a.selectedCount; }
    /**
     * Changes only the count; the button text stays until updateSelectionState runs again.
     */
    public static void incrementSelectedCount(SpacePhotoCompressActivity a) { a.selectedCount++; }
    public static void decrementSelectedCount(SpacePhotoCompressActivity a) { a.selectedCount--; }
    /**
     * Also refreshes the group's checkState as a side effect.
     */
    public static int countGroupSelected(SpacePhotoCompressActivity a, PhotoGroup group) { return a.countSelected(group); }
    public static void loadPreview(SpacePhotoCompressActivity a, ImageView imageView) { a.bindThumbnail(imageView); }
    public static void loadThumbnail(SpacePhotoCompressActivity a, TrashPhotoScanManager.BitmapInfo info, ImageView imageView) { a.loadThumbnailAsync(info, imageView); }
    public static AVCircleProgressBar getProgressBar(SpacePhotoCompressActivity a) { return a.progressBar; }
    public static TextView getProgressText(SpacePhotoCompressActivity a) { return a.progressText; }
    public static int getProgressCount(SpacePhotoCompressActivity a) { return a.progressCount; }
    public static void setProgressCount(SpacePhotoCompressActivity a, int count) { a.progressCount = count; }
    public static void showCompressResult(SpacePhotoCompressActivity a, List photos, long savedSize) { a.handleCompressResult(photos, savedSize); }

    /**
     * Compression starts only if the free-space check passes; otherwise that check shows a toast.
     */
    public static void startCompress(SpacePhotoCompressActivity a) {
        if (a.hasStoragePermission()) {
            a.showCompressProgress();
        }
    }

    public static void hidePreview(SpacePhotoCompressActivity a) {
        a.previewPanel.setVisibility(View.GONE);
        a.previewImageLeft.setImageBitmap(null);
        a.previewImageRight.setImageBitmap(null);
    }

    /** The photo now compressed comes in; the previous one slides out beside it. */
    public static void showComparePhoto(SpacePhotoCompressActivity a, int max, int position, Drawable current, Drawable previous) {
        a.progressMax = max;
        a.beforeImage.setImageDrawable(current);
        a.afterImage.setImageDrawable(previous);
        if (a.slideAnimator == null) {
            a.playCompareAnimation(position);
        } else if (a.compressing && !a.slideAnimator.isRunning()) {
            a.afterPanel.setVisibility(View.VISIBLE);
            a.slideAnimator.start();
        }
    }

    /**
     * Guarded by compressing, so a flip requested after the result or onDestroy does nothing.
     */
    public static void startFlip(SpacePhotoCompressActivity a) {
        if (a.compressing && a.flipInAnimator != null) {
            a.flipInAnimator.start();
        }
    }

    /**
     * The cards are made visible only when the spin really starts.
     */
    public static void spinCards(SpacePhotoCompressActivity a) {
        if (a.compressing && a.spinAnimator != null) {
            a.cardsPanel.setVisibility(View.VISIBLE);
            a.spinAnimator.start();
        }
    }

    public static void hidePreviousPhoto(SpacePhotoCompressActivity a) {
        a.afterPanel.setVisibility(View.GONE);
    }

    public static void hideProgress(SpacePhotoCompressActivity a) {
        a.progressPanel.setVisibility(View.GONE);
        a.compareView.setVisibility(View.GONE);
        a.cardsPanel.setVisibility(View.GONE);
    }

    /**
     * Shows the saved size and photo count and makes the view-all panel clickable.
     */
    public static void showResultTexts(SpacePhotoCompressActivity a, long savedSize, int count) {
        a.titleText.setText(a.getString(com.daldato.optimizer.R.string.cleaned, FileSizeFormatter.formatSize(savedSize, true)));
        a.subtitleText.setText(a.getString(com.daldato.optimizer.R.string.compress_result_count, count));
        a.titleText.setVisibility(View.VISIBLE);
        a.subtitleText.setVisibility(View.VISIBLE);
        a.actionPanel.setVisibility(View.VISIBLE);
    }
}
