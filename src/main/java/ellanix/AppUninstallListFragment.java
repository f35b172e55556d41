/*
 * Base page for listing installed apps to uninstall. Subclasses supply the texts, images, sort
 * preference key and the reordering in onSortTypeChanged. This class holds the shared list and
 * selection state and drives the views. The selection is kept as package names in selectedPkgs and
 * mapped back to items on demand. A removal passes through confirmUninstall, which may first show
 * an accessibility guide dialog, and then uninstallItems, which either shows a confirmation dialog
 * listing the apps or starts an UninstallThread. The small listener classes in this package read
 * and write its fields directly, so changing those fields' visibility breaks them.
 */
package ellanix;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.common.ui.view.PinnedHeaderListView;
import com.daldato.optimizer.module.accelerate.accessbility.DXAccessibilityService;
import com.daldato.optimizer.module.appmanager.ui.view.AppInfoItem;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXLoadingInside;
import com.daldato.optimizer.ui.DXPageBottomButton;
import com.daldato.optimizer.ui.DxPageTips;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class AppUninstallListFragment extends BaseFragment implements ItemListener, AppInfoListener {

    protected PinnedHeaderListView listView;
    protected DXEmptyView emptyView;
    protected DxPageTips tipsView;
    protected TextView summaryText;

    protected Handler handler;
    protected View bottomBar;
    protected DXPageBottomButton bottomButton;
    protected DXPageBottomButton selectAllButton;
    protected View listContainer;
    protected TextView sortText;
    protected DXLoadingInside loadingView;
    protected int headerHeight;

    /**
     * Number of listed apps and their total size in bytes, shown by updateSummary. itemCount also
     * decides between list and empty view in refreshContent and feeds the select-all labels.
     */
    protected int itemCount = 0;
    protected long totalSize = 0;
    /**
     * Index 0 to 3 into sortNames, matching the four menu entries of showSortMenu; onCreateView
     * restores it from preferences.
     */
    protected int sortType = 0;
    protected String[] sortNames;

    /**
     * Mirrors the checked state of selectAllButton.
     */
    protected boolean allSelected = false;
    /**
     * Set by CancelFlagListener when progressDialog is cancelled, and read by UninstallThread.
     */
    protected boolean cancelled = false; // uninstall flag
    protected LoadingDialog progressDialog;
    /**
     * AppInfoItem entries on screen; getSelectedItems and toggleSelectAll walk them in this order.
     */
    protected List items = new ArrayList<>();
    /**
     * Package names currently selected; getSelectedItems returns only the items whose package is
     * in this set.
     */
    protected HashSet selectedPkgs = new HashSet<>();
    /**
     * Packages that select-all must skip; removeItemByPkg drops a name when its item is removed.
     */
    protected HashSet excludedPkgs = new HashSet<>();

    protected AsyncTask loadTask;
    protected abstract String getSourceTag();
    protected abstract int getEmptyTipsId();
    protected abstract int getSummaryFormatId();
    protected abstract String getSortPrefKey();
    protected abstract int getEmptyImageId();
    protected abstract void onSortTypeChanged(int sortType);

    /**
     * Latest confirmation dialog. DeleteConfirmClickListener, DialogDismissClickListener and
     * onDestroy dismiss whichever one this field holds at that moment.
     */
    AlertDialogBuilder confirmDialog;
    /**
     * Replaced by UninstallThread on each run.
     */
    AccessibilityGuideManager2 uninstaller;

    /**
     * Time saved by onDeleteFinished when the guide dialog is declined; confirmUninstall waits
     * seven days from it.
     */
    public long getLastTimestamp() {
        return AccessibilityPrefs.getGuideTime();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this page with AppInfoManager. onDestroy() unregisters it, so the two calls must stay
        // paired.
        AppInfoManager.getInstance(activity).addListener(this);
    }

    /**
     * Set only by showAccessibilityGuide; onDestroy unregisters its receiver.
     */
    private OverlayGuideReceiver accessibilityGuide;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped after release so a later onDestroy() call does not release the guide twice.
        if (accessibilityGuide != null) {
            accessibilityGuide.unregisterConnectReceiver();
            accessibilityGuide = null;
        }
        // Closed here so the dialog does not stay up after the page is gone.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // Cancels any pending load so its results are not delivered after onDestroy().
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        AppInfoManager.getInstance(activity).removeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // sortNames and sortType are loaded before initViews, which indexes sortNames with
        // sortType. A stored value outside 0 to 3 would throw ArrayIndexOutOfBoundsException
        // there.
        rootView = inflater.inflate(R.layout.appmgr_uninstall_fragment, container, false);
        sortNames = getResources().getStringArray(R.array.appmgr_uninstall_sort_names);
        sortType = PrefsUtil.getInt(activity, getSortPrefKey(), 0);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.appmgr_uninstall_header_height);

        initViews();

        return rootView;
    }

    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
    }

    protected void initViews() {
        loadingView = (DXLoadingInside) findViewById(R.id.loading_view);
        loadingView.setProgress(0);

        listContainer = findViewById(R.id.list_container);
        emptyView = (DXEmptyView) findViewById(R.id.empty_view);
        bottomButton = ((DXPageBottomButton) findViewById(R.id.bottom_uninstall_btn));
        bottomButton.setText(R.string.nf_net_flow_utils_04a6);
        emptyView.setTips(getEmptyTipsId());
        emptyView.setImage(getEmptyImageId());
        bottomBar = findViewById(R.id.bottom_bar);
        summaryText = (TextView) findViewById(R.id.summary_text);
        listView = (PinnedHeaderListView) findViewById(R.id.invisible_list);
        selectAllButton = (DXPageBottomButton) findViewById(R.id.bottom_button);
        selectAllButton.setText(R.string.appmgr_uninstall_select_all);
        listView.setHeaderValidHeight(getResources().getDimensionPixelSize(R.dimen.appmgr_uninstall_header_valid_height));

        // Cancelling this dialog raises the cancelled flag through CancelFlagListener.
        progressDialog = new LoadingDialog(activity, R.string.appmgr_uninstall_progress);
        progressDialog.setOnCancelListener(new CancelFlagListener(this));

        sortText = (TextView) findViewById(R.id.sort_text);
        sortText.setEnabled(false);
        sortText.setText(sortNames[sortType]);

        tipsView = (DxPageTips) findViewById(R.id.tip);

        // Runs last because it needs tipsView.
        updateTipVisibility(activity);
    }

    /**
     * The format receives itemCount and then totalSize as a short size string.
     */
    protected void updateSummary() {
        summaryText.setText(getString(getSummaryFormatId(),
                        new Object[]{itemCount, Formatter.formatShortFileSize(activity, totalSize)}));
    }

    /**
     * Builds the four entries in index order 0 to 3, and each listener sets the index whose title
     * it carries. setCheckedItem marks the current sortType.
     */
    protected void showSortMenu(View anchor) {
        AnchoredPopup menu = new AnchoredPopup(anchor);
        MenuItem sortByCount = new MenuItem();
        sortByCount.setTitle(sortNames[0]);
        sortByCount.setClickListener(new SortOption0ClickListener(this, menu));
        menu.addItem(sortByCount);

        MenuItem sortByName = new MenuItem();
        sortByName.setTitle(sortNames[1]);
        sortByName.setClickListener(new SortOption1ClickListener(this, menu));
        menu.addItem(sortByName);

        MenuItem sortBySize = new MenuItem();
        sortBySize.setTitle(sortNames[2]);
        sortBySize.setClickListener(new SortOption2ClickListener(this, menu));
        menu.addItem(sortBySize);

        MenuItem sortByTime = new MenuItem();
        sortByTime.setTitle(sortNames[3]);
        sortByTime.setClickListener(new SortOption3ClickListener(this, menu));
        menu.addItem(sortByTime);

        menu.setCheckedItem(sortType);
        menu.show();
    }

    /**
     * Maps a sort index to its statistics key. 0, 1 and 2 have their own keys; any other value,
     * including 3, reports the fourth key.
     */
    protected void reportSortStat(int sort) {
        String type;
        if (sort == 0) {
            type = "un_sbst";
        } else if (sort == 1) {
            type = "un_sbn";
        } else if (sort == 2) {
            type = "un_sbsz";
        } else {
            type = "un_sbt";
        }
        StatsReporter.getInstance(activity).report("un", type, 1);
    }

    /**
     * Flips allSelected. Selecting adds every package not in excludedPkgs to the existing
     * selection and labels the button with itemCount; deselecting empties selectedPkgs completely.
     */
    protected void toggleSelectAll() {
        allSelected = !allSelected;
        selectAllButton.setChecked(allSelected);
        if (allSelected) {
            for (AppInfoItem elem : (List<AppInfoItem>) items) {
                if (!excludedPkgs.contains(elem.pkgName)) {
                    selectedPkgs.add(elem.pkgName);
                }
            }
            selectAllButton.setText(getString(R.string.appmgr_uninstall_selected, new Object[]{itemCount}));
        } else {
            selectAllButton.setText(R.string.appmgr_uninstall_select_all);
            selectedPkgs.clear();
        }
    }

    /**
     * Derives the button from the real selection rather than from allSelected. With 5 items, 5
     * selected gives a checked button reading 5 selected, 3 gives an unchecked one reading 3
     * selected, and 0 gives the select-all text.
     */
    protected void refreshSelectAllState() {
        // With an empty list the button shows its own text and is turned off with setEnabled(false).
        if (itemCount == 0) {
            selectAllButton.setText(R.string.appmgr_uninstall_none);
            selectAllButton.setEnabled(false);
        } else {
            int count = getSelectedItems().size();

            if (count > 0) {
                selectAllButton.setText(getString(
                            R.string.appmgr_uninstall_selected, new Object[]{count})
                        );
                allSelected = count >= itemCount;
                selectAllButton.setChecked(allSelected);
            } else {
                selectAllButton.setText(R.string.appmgr_uninstall_select_all);
                allSelected = false;
                selectAllButton.setChecked(false);
            }
        }
    }

    /**
     * Follows the order of items, not the order of selection, and returns a new list on each call.
     */
    protected List getSelectedItems() {
        List selectedItems = new ArrayList<>();
        for (AppInfoItem elem : (List<AppInfoItem>) items) {
            if (selectedPkgs.contains(elem.pkgName)) {
                selectedItems.add(elem);
            }
        }
        return selectedItems;
    }

    protected void showListView() {
        bottomBar.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.GONE);
        summaryText.setVisibility(View.VISIBLE);
    }

    protected void showEmptyView() {
        bottomBar.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        summaryText.setVisibility(View.GONE);
    }

    /**
     * Hides the loading view. With items it calls onSortTypeChanged so the subclass applies the
     * stored sort; otherwise it switches to the empty view.
     */
    protected void refreshContent() {
        loadingView.setVisibility(View.GONE);
        if (itemCount > 0) {
            bottomBar.setVisibility(View.VISIBLE);
            updateSummary();
            onSortTypeChanged(sortType);
        } else {
            showEmptyView();
        }
    }

    /**
     * A single-item action skips confirmUninstall and its guide check and goes straight to the
     * confirmation dialog. The item must be an AppInfoItem, or the cast throws ClassCastException.
     */
    @Override
    public void onItemAction(DownloadItemCallback item) {
        List selectedItems = new ArrayList<>();
        selectedItems.add((AppInfoItem) item);
        ActionUtils.setActionEnabled(false);
        showConfirmDialog(selectedItems);
    }

    public boolean removeItemByPkg(String pkgName) {
        boolean ok = false;
        // Walks backward so that removing index i does not shift entries not yet visited. Every
        // entry with that package is removed, and true means at least one was.
        for (int i = items.size() - 1; i >= 0; --i) {
            AppInfoItem item = (AppInfoItem) items.get(i);
            if (item.pkgName.equals(pkgName)) {
                items.remove(i);
                if (excludedPkgs.contains(pkgName)) {
                    excludedPkgs.remove(pkgName);
                }
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Changes visibility only when the accessibility state is 0: the tip shows unless quick
     * uninstall is both supported and on. Any other state leaves tipsView as the layout set it.
     */
    private void updateTipVisibility(Context context) {
        if (DXAccessibilityService.getAccessibilityState(context) == 0) {
            if (!(DeviceChecker.isSupported() && SettingsHelper.isQuickUninstallOn(activity))) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setOpenTipOnClickListener(new TipClickListener(this));
            } else {
                tipsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the same quick-uninstall and accessibility conditions as the tip. The context must be
     * an Activity because the guide is built from one.
     */
    protected void showAccessibilityGuide(Context context) {
        if (!(DeviceChecker.isSupported() && SettingsHelper.isQuickUninstallOn(activity))
                && DXAccessibilityService.getAccessibilityState(context) == 0) {
            accessibilityGuide = new OverlayGuideReceiver((Activity) context);
            accessibilityGuide.startGuide();
        }
    }

    protected void confirmUninstall(Context context, List itemsToUninstall) {
        // The guide is offered only while accessibility is off, at most once every 7 days,
        // until it has been declined three times
        boolean needGuide = !(DeviceChecker.isSupported() && SettingsHelper.isQuickUninstallOn(activity));
        needGuide = needGuide && (DXAccessibilityService.getAccessibilityState(context) == 0);
        // Allows decline counts 0, 1 and 2.
        needGuide = needGuide && AccessibilityPrefs.getGuideDeclineCount() <= 2;
        // Seven days in milliseconds: 7 * 24 * 3600 = 604800 fits in an int, and the final 1000L
        // makes the product, 604800000, a long.
        boolean guide = needGuide && (System.currentTimeMillis() - getLastTimestamp() >= 7 * 24 * 3600 * 1000L);

        if (guide) {
            // Each of the guide dialog's buttons and the back key lead on to uninstallItems, so
            // the uninstall still goes ahead whichever the user picks.
            showDeleteDialog(itemsToUninstall);
            StatsReporter.getInstance(activity).report("un", "am_acc_del_dg_so", 1);
        } else {
            uninstallItems(itemsToUninstall);
        }
    }

    /**
     * Accept starts the accessibility guide without touching the decline record. Decline and the
     * back key go through onDeleteFinished, which counts the decline.
     */
    protected void showDeleteDialog(final List itemsToUninstall) {
        final AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.setTitle(R.string.nf_flow_buy_click_listener_04b4);
        dialog.setMessage(R.string.appmgr_uninstall_guide_message);
        dialog.setPositiveButton(R.string.appmgr_uninstall_guide_ok,
                new UninstallConfirmClickListener(this, itemsToUninstall, dialog));
        dialog.setNegativeButton(R.string.nf_net_flow_monitor_over_alarm_activity_04a7,
                new UninstallCancelClickListener(this, itemsToUninstall, dialog));
        dialog.setOnKeyListener(new BackKeyListener(this, itemsToUninstall));
        dialog.show();
    }

    /**
     * Counts one more decline and stores the time. For example, a count of 2 becomes 3, which
     * fails the count test in confirmUninstall, so the guide is not offered again. It then
     * continues with the uninstall.
     */
    protected void onDeleteFinished(List itemsToUninstall) {
        final int deletion = AccessibilityPrefs.getGuideDeclineCount() + 1;
        AccessibilityPrefs.setGuideDeclineCount(deletion);
        AccessibilityPrefs.saveGuideTime();
        uninstallItems(itemsToUninstall);
        StatsReporter.getInstance(activity).report("un", "am_acc_del_dg_cc", 1);
    }

    /**
     * A single app goes to the confirmation dialog when auto uninstall is enabled, and straight to
     * an UninstallThread otherwise. Two or more apps always get the dialog; a null or empty list
     * does nothing.
     */
    protected void uninstallItems(List selectedItems) {
        // uninstall
        if (selectedItems != null && selectedItems.size() == 1) {
            if (AccessibilityPrefs.isAutoUninstallEnabled()) {
                showConfirmDialog(selectedItems);
            } else {
                new UninstallThread(this, selectedItems).start();
            }
        } else if ((selectedItems != null && selectedItems.size() > 1)) {
            showConfirmDialog(selectedItems);
        }
    }

    /**
     * Each call builds a new dialog and stores it in confirmDialog, which the button listeners
     * dismiss. Confirming starts an UninstallThread on the same list the adapter shows.
     */
    protected void showConfirmDialog(final List selectedItems) {
        // show dialog
        confirmDialog = new AlertDialogBuilder(activity);
        confirmDialog.setTitle(R.string.nf_flow_buy_click_listener_04b4);
        confirmDialog.setMessage(R.string.appmgr_uninstall_confirm_message);
        AppListAdapter3 adapter = new AppListAdapter3(this, selectedItems);
        confirmDialog.setAdapter(adapter);
        confirmDialog.setPositiveButton(R.string.appmgr_uninstall_confirm_ok,
                new DeleteConfirmClickListener(this, selectedItems));
        confirmDialog.setNegativeButton(R.string.nf_net_flow_monitor_over_alarm_activity_04a7, new DialogDismissClickListener(this));
        confirmDialog.show();
    }
}
