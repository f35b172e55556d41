/*
 * Builds the per-folder trash list for the image or video page and performs its cleaning. onCreate
 * loads the folders and clears their selection, and onLoadComplete sorts them and installs the
 * adapter, header and footer. onResume then drops items whose ids were saved through
 * ScanHistoryUtil and recounts the selection. cleanItems cleans folder by folder, reporting
 * progress and reducing cleanStatus, while cancelScan can stop it between folders. The deleting
 * and firstLoad flags order these steps.
 */
package ellanix;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.daldato.common.ui.view.PinnedHeaderExpandableListView;
import com.daldato.optimizer.R;
import com.daldato.optimizer.engine.trash.TrashItem;
import com.daldato.optimizer.engine.trash.TrashType;
import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;
import com.daldato.optimizer.module.space.SpaceSimilarPhotoActivity;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;
import com.daldato.optimizer.module.space.adapter.TrashScanManager;
import com.daldato.optimizer.module.space.model.MediaFolderItem;
import com.daldato.optimizer.module.space.model.MediaTrashItem;
import com.daldato.optimizer.ui.DXEmptyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Lists image trash grouped by folder, or video trash when the category screen asks for its video
 * page (selected_fragment_type 3). After onCreate, folders and trashItems hold the same
 * MediaFolderItem objects, so every removal is applied to both lists.
 */
public class TrashImageFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Number of selected items. The adapter changes it per toggle, cleanItems lowers it, onResume
     * recounts it, and hasSelection tests it.
     */
    int selectedCount;

    /**
     * Set while the image screen opened from a thumbnail is shown; the adapter then binds no
     * thumbnails.
     */
    boolean hideThumbnails;

    PinnedHeaderExpandableListView listView;

    TrashFolderAdapter adapter;

    /**
     * Synchronized list of MediaFolderItem, sorted in onLoadComplete and read by the adapter by
     * position.
     */
    List folders;

    Drawable placeholderDrawable;

    /**
     * Carries the page type (2 image, 3 video) and the total, selected and cleaned sizes, all
     * shared with the adapter.
     */
    CleanStatus cleanStatus;

    private List trashItems = new ArrayList();

    /**
     * Volatile so that a cancelScan call from another thread is seen by cleanItems, which polls it
     * before each folder.
     */
    private volatile boolean cancelled;

    private boolean shouldScan;

    private DXEmptyView emptyView;

    /**
     * True while cleanItems runs; onResume returns early meanwhile.
     */
    private boolean deleting = false;

    private TextView summaryView;

    /**
     * True until the first onResume finishes, and raised briefly by resetAndReload. It picks
     * refreshAll over notifyDataSetChanged in applyPendingRemoval and skips the selection recount
     * on the first resume.
     */
    private boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = activity.getIntent();
        shouldScan = IntentUtils.getBooleanExtra(intent,
                "extra.similar.should.scanning", false);
        // The page is video only when selected_fragment_type is 3; a missing or other value gives
        // the image page.
        boolean video = IntentUtils.getIntExtra(intent, "selected_fragment_type", 2) == 3;
        cleanStatus = video ? new CleanStatus(3, R.string.trash_clean_title_video)
                : new CleanStatus(2, R.string.trash_clean_title_image);

        folders = Collections.synchronizedList(new ArrayList());
        List list = ConfirmDialogHelper.getTrashItems(activity,
                video ? TrashType.VIDEO_FILE : TrashType.IMAGE_FILE);
        if (list != null) {
            MediaFolderItem folderItem;
            for (TrashItem trashItem : (List<TrashItem>) list) {
                folderItem = (MediaFolderItem) trashItem;

                // Every item starts unselected, matching selectedCount's initial 0.
                for (MediaTrashItem mediaItem : (List<MediaTrashItem>) folderItem.mediaItems) {
                    mediaItem.isSelected = false;
                }

                folders.add(folderItem);
            }

            trashItems = list;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trash_clean_fragment_image, null);

        listView = (PinnedHeaderExpandableListView) findViewById(R.id.trash_image_list);
        emptyView = (DXEmptyView) findViewById(R.id.empty_view);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (deleting) {
            return;
        }

        hideThumbnails = false;

        // check pending delete items
        if (hasPendingChanges() && adapter != null) {
            // Runs only once the adapter exists, since applyPendingRemoval refreshes it and the
            // empty view.
            applyPendingRemoval();
        }

        // update clean status
        if (trashItems != null) {
            cleanStatus.update(trashItems);

            // update view
            if (adapter != null) {
                refreshCleanStatus();
            }
        }

        // update selected size and count
        if (!firstLoad) {
            // Later resumes recount from the items left after removal, replacing the incremental
            // count, and the listener gets the old and new size. For example, two selected items
            // of 100 and 40 give count 2 and size 140.
            long selectedSize = 0;
            int count = 0;
            for (Object folderObj : folders) {
                MediaFolderItem folder = (MediaFolderItem) folderObj;
                for (MediaTrashItem item : (List<MediaTrashItem>) folder.mediaItems) {
                    if (item.isSelected) {
                        selectedSize += item.size;
                        count++;
                    }
                }
            }

            selectedCount = count;
            onSelectedSizeChanged(cleanStatus.selectedSize, selectedSize);
            cleanStatus.selectedSize = selectedSize;
        } else {
            firstLoad = false;
        }

        // summaryView exists only after onLoadComplete has built the header.
        if (summaryView != null) {
            summaryView.setText(getString(R.string.trash_image_summary,
                    new Object[]{folders.size(), SizeFormatter
                            .formatSize(cleanStatus.totalSize, true)}));
        }
    }

    /**
     * Removes in place, through the iterator, every item whose id is in deletes. Matching uses
     * List.contains, so ids compare by equals against the Long values from parseIds.
     */
    private void removeItemsById(List deletes, MediaFolderItem folder) {
        Iterator itr = folder.mediaItems.iterator();
        while (itr.hasNext()) {
            MediaTrashItem item = (MediaTrashItem) itr.next();
            if (deletes.contains(item.id)) {
                itr.remove();
            }
        }
    }

    /**
     * Returns null when the input is null or when any entry fails Long.parseLong, so "12,x"
     * discards the valid 12 as well.
     */
    private List parseIds(String[] idsStr) {
        List ids = null;
        if (idsStr != null) {
            try {
                List parsed = new ArrayList();
                for (String id : idsStr) {
                    parsed.add(Long.parseLong(id));
                }
                ids = parsed;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return ids;
    }

    private void applyPendingRemoval() {
        // get pending delete data
        String val = ScanHistoryUtil.getPhotoIds(activity);
        List deletes = null;

        if (val != null) {
            // The stored ids are cleared before use, so each saved list is applied once.
            ScanHistoryUtil.savePhotoIds(activity, null);

            String[] ids = val.split(",");
            deletes = parseIds(ids);
        }

        // apply pending remove
        MediaFolderItem folder;
        // Iterates over a snapshot array because folders shrinks inside the loop. Folders left
        // empty are removed from both lists even when no ids were pending.
        MediaFolderItem[] fs = (MediaFolderItem[]) folders
                .toArray(new MediaFolderItem[folders.size()]);
        for (int i = 0; i < fs.length; i++) {
            folder = fs[i];
            if (deletes != null) {
                removeItemsById(deletes, folder);
            }

            if (folder.mediaItems.size() <= 0) {
                folders.remove(folder);
                trashItems.remove(folder);
            }
        }

        // refresh ui
        if (firstLoad) {
            // refreshAll also re-expands every group, which the first load needs.
            adapter.refreshAll();
        } else {
            adapter.notifyDataSetChanged();
        }

        // check empty
        if (folders.size() <= 0) {
            emptyView.setTips(R.string.cleanning_no_junks);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void cancelScan() {
        cancelled = true;
    }

    @Override
    public void cleanItems(CleanProgressListener listener,
            int cleanProgress, int itemTotalProgress) {
        // Resetting cancelled lets a new clean run after an earlier cancel.
        cancelled = false;
        deleting = true;

        int progressRange = itemTotalProgress - cleanProgress;
        long totalSize = cleanStatus.selectedSize;
        List deletes = new ArrayList();
        MediaFolderItem[] fs = (MediaFolderItem[]) folders
                .toArray(new MediaFolderItem[folders.size()]);

        // A cancel between folders returns at once, leaving already emptied folders in both lists
        // and skipping removeCleanedItems.
        for (MediaFolderItem folder : fs) {
            if (cancelled) {
                deleting = false;
                return;
            }

            // clean folder
            long child = folder.size;
            int childTotal = folder.mediaItems.size();
            folder.clean(activity);
            if (folder.mediaItems.size() == 0) {
                deletes.add(folder);
                selectedCount -= childTotal;
            } else {
                child = child - folder.size;
                selectedCount -= (childTotal - folder.mediaItems
                        .size());
            }

            // update clean status
            cleanStatus.cleanedSize += child;
            // Both running totals are floored at 0 after the subtraction.
            cleanStatus.selectedSize -= child;
            if (cleanStatus.selectedSize < 0) {
                cleanStatus.selectedSize = 0;
            }

            cleanStatus.totalSize -= child;
            if (cleanStatus.totalSize < 0) {
                cleanStatus.totalSize = 0;
            }

            // UI callback
            cleanProgress = (int) Math
                    .ceil((double) (child) / totalSize
                            * progressRange)
                    + cleanProgress;
            // Progress grows by this folder's share of the selected size times the range, rounded
            // up, and is then clamped. With totalSize 1000, range 50, child 300 and progress 10,
            // the result is ceil(15) + 10 = 25.
            if (cleanProgress > itemTotalProgress) {
                cleanProgress = itemTotalProgress;
            }

            listener
                    .onCleanProgress(cleanProgress, folder.filePath, child, FileCleaner.TYPE_FILE);
        }

        TrashScanManager.getInstance(activity).removeCleanedItems();

        // Emptied folders leave both lists only after the loop has processed every folder.
        folders.removeAll(deletes);
        if (trashItems != null) {
            trashItems.removeAll(deletes);
        }

        deleting = false;
    }

    @Override
    public CleanStatus getCleanStatus() {
        return cleanStatus;
    }

    /**
     * The similar-photo entry is hidden when scanning was requested, the pref disables it, or the
     * scan manager has no photos. The compress entry is hidden when its photo list is empty. The
     * video page shows neither.
     */
    private View createHeaderView() {
        TrashPhotoScanManager scanManager = TrashPhotoScanManager
                .getInstance(activity);
        LayoutInflater inflater = LayoutInflater
                .from(activity);
        View view = inflater.inflate(R.layout.trash_clean_fragment_image_headerview, null);
        View similar = view.findViewById(R.id.trash_similar);
        if (shouldScan || cleanStatus.type != 2 || !ScanHistoryUtil.isSimilarPhotoEntryEnabled(activity)
                || scanManager.getGroups((short) 0).isEmpty()) {
            similar.setVisibility(View.GONE);
            view.findViewById(R.id.trash_similar_divider)
                    .setVisibility(View.GONE);
        } else {
            similar.setOnClickListener(this);
        }

        View compress = view.findViewById(R.id.trash_compress);
        if (cleanStatus.type != 2 || scanManager.getGroups((short) 1).isEmpty()) {
            compress.setVisibility(View.GONE);
        } else {
            compress.setOnClickListener(this);
        }
        // Kept so that onResume and resetAndReload can rewrite the folder count and total size
        // later.
        summaryView = (TextView) view.findViewById(R.id.trash_image_summary);
        summaryView.setText(getString(R.string.trash_image_summary,
                new Object[]{folders.size(), SizeFormatter
                        .formatSize(cleanStatus.totalSize, true)}));

        return view;
    }

    @Override
    protected void onLoadComplete() {
        if (folders != null && folders.size() > 0) {
            // Sorted under the list's own lock, so other synchronized users of folders wait for
            // the whole sort.
            synchronized (folders) {
                Collections.sort(folders,
                        new FolderOrderComparator(this));
            }

            // Update clean status
            cleanStatus.update(trashItems);

            // The adapter, header and footer are all set up before setAdapter, the order older
            // Android list views require for added header and footer views.
            adapter = new TrashFolderAdapter(this, activity);
            // Add header view
            listView.addHeaderView(createHeaderView());

            // An empty, non-selectable footer with the height of dx_trash_clean_bottombar_height
            // adds space after the last row.
            View footer = new View(activity);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.dx_trash_clean_bottombar_height));
            footer.setLayoutParams(lp);
            listView.addFooterView(footer, null, false);
            listView.setFooterDividersEnabled(false);

            listView.setAdapter(adapter);
            listView.setOnScrollListener(adapter.imageLoader);
            listView.setOnHeaderUpdateListener(adapter);

            // Set before refreshAll because bindChildItem shows it while thumbnails load.
            placeholderDrawable = getResources().getDrawable(
                    com.daldato.optimizer.R.drawable.placeholder);
            adapter.refreshAll();
        } else {
            emptyView.setTips(R.string.cleanning_no_junks);
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetAndReload() {
        // firstLoad is raised only for this call, so applyPendingRemoval uses refreshAll and
        // re-expands the groups.
        firstLoad = true;
        applyPendingRemoval();
        firstLoad = false;

        // reset clean status
        cleanStatus.cleanedSize = 0;

        // An empty list is hidden behind the empty tip; otherwise the summary is rewritten with
        // the new count and size.
        if (folders.size() == 0) {
            emptyView.setTips(R.string.cleanning_no_junks);
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            if (summaryView != null) {
                summaryView.setText(getString(R.string.trash_image_summary,
                        new Object[]{folders.size(), SizeFormatter
                                .formatSize(cleanStatus.totalSize, true)}));
            }
        }

        //  refresh ui
        refreshCleanStatus();
    }

    @Override
    public boolean hasSelection() {
        return selectedCount > 0;
    }

    @Override
    public void onClick(View v) {
        // Each header entry opens its screen and reports a tc_ctg event under its own key.
        switch (v.getId()) {
            case R.id.trash_similar:
                ActivityLauncher
                        .startActivity(
                                activity,
                                new Intent(activity,
                                        SpaceSimilarPhotoActivity.class));
                StatsReporter
                        .getInstance(activity)
                        .report(
                                "tc_ctg",
                                "ifsc",
                                Integer.valueOf(1));
                break;
            case R.id.trash_compress:
                ActivityLauncher.startActivity(activity, new Intent(activity, SpacePhotoCompressActivity.class));
                StatsReporter.getInstance(activity).report("tc_ctg", "ifcc",
                        Integer.valueOf(1));
                break;
            default:
                break;
        }
    }
}
