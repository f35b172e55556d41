/*
 * Two-section pinned-header list adapter for download tasks, with active tasks in the first
 * section and finished tasks in the second, both backed by lists registered through setSections.
 * Callers replace the contents with updateLists, then apply later changes through moveToFinished,
 * onInstallFinished and onInstallStateChanged. Every change ends with notifyDataSetChanged, plus
 * refreshHeader when section membership changes. Both row buttons share one click handler, which
 * branches on the downloadState and actionType of the DownloadItem stored as the button's tag
 * during binding. Delete and redownload confirmations use dialogs whose listener classes call back
 * into the adapter through its static access helpers.
 */
package ellanix;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.daldato.common.ui.view.PinnedHeaderListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadAdapter extends BaseListAdapter implements View.OnClickListener {
    /**
     * Package-visible so ReinstallCallback can start a new download through it.
     */
    DownloadManager downloadManager;
    /**
     * Active section; removeItem treats listType 1 as membership here. updateLists refills this
     * same instance instead of reassigning the field.
     */
    ArrayList activeItems = new ArrayList();
    /**
     * Finished section; moveToFinished inserts at index 0, so the most recently finished item is
     * on top.
     */
    ArrayList finishedItems = new ArrayList();
    /**
     * Recreated on every delete-button click; CancelDeleteClickListener dismisses whichever
     * instance is current.
     */
    AlertDialogBuilder deleteDialog;
    /**
     * Redownload prompt, recreated per prompt and dismissed by DismissRedownloadClickListener.
     */
    AlertDialogBuilder confirmDialog;

    private ImageLoader iconLoader;
    /**
     * State labels are resolved once in the constructor and reused by bindItemView for every row.
     */
    private String textFailed;
    private String textInstalled;
    private String textDownloading;
    private String textInstalling;
    private String textPaused;
    private String textNotDownloaded;

    @Override
    public Object getItem(int position) {
        // Same object as getItemAt, typed as Object for the adapter contract.
        return getItemAt(position);
    }

    /**
     * Static bridges let the dialog listener classes reach the private retryDownload and
     * deleteItem.
     */
    static void accessRetryDownload(DownloadAdapter adapter, DownloadItem item) {
        adapter.retryDownload(item);
    }

    static void accessDeleteItem(DownloadAdapter adapter, DownloadItem item) {
        adapter.deleteItem(item);
    }

    public DownloadAdapter(Context context, PinnedHeaderListView listView, DownloadManager dm) {
        super(context, listView);
        downloadManager = dm;
        iconLoader = new ImageLoader(context);
        // Headers pair with lists by index: the first header titles activeItems and the second
        // titles finishedItems.
        int[] headerRes = {R.string.download_list_at_top, R.string.download_list_finished};
        List[] lists = {activeItems, finishedItems};
        setSections(headerRes, lists, true);

        final Resources res = context.getResources();
        textDownloading = res.getString(R.string.download_state_downloading);
        textPaused = res.getString(R.string.download_state_paused);
        textInstalling = res.getString(R.string.download_state_installing);
        textInstalled = res.getString(R.string.download_state_installed);
        textNotDownloaded = res.getString(R.string.download_state_not_downloaded);
        textFailed = res.getString(R.string.download_state_failed);
    }

    /**
     * Update lists on UI thread
     *
     * @param finishedItems re-sorted finished list
     * @param activeItems re-sorted active list
     */
    public void updateLists(ArrayList finishedItems, ArrayList activeItems) {
        // Copies with clear/addAll, so later changes to the caller's lists do not reach the
        // adapter. The parameter order (finished, active) matches the results array sent by
        // DownloadLoadTask.
        this.activeItems.clear();
        this.activeItems.addAll(activeItems);
        this.finishedItems.clear();
        this.finishedItems.addAll(finishedItems);
        notifyDataSetChanged();
        headerListView.refreshHeader();
    }

    /**
     * Counts items only, not headers. EmptyStateObserver switches to the empty screen when this is
     * 0.
     */
    public int getTotalCount() {
        return activeItems.size() + finishedItems.size();
    }

    public void removeItem(DownloadItem task) {
        boolean removed;
        // The list is chosen by listType: 1 means active and any other value means finished. If
        // the item is not in that list, remove returns false and no refresh happens.
        if (task.listType == 1) {
            removed = activeItems.remove(task);
        } else {
            removed = finishedItems.remove(task);
        }

        if (removed) {
            notifyDataSetChanged();
            headerListView.refreshHeader();
        }
    }

    public DownloadItem getItemAt(int position) {
        // The base class maps the flat position across both sections. The cast assumes every
        // section element is a DownloadItem.
        return (DownloadItem) super.getItem(position);
    }

    @Override
    protected View createItemView(Context context, int position, ListDataSource dataSource, int viewType,
                        ViewGroup parent) {
        // Inflating with parent and false gives the row layout params without attaching it,
        // because the list attaches it itself.
        View view = inflater.inflate(R.layout.download_manager_item, parent, false);
        ItemViewHolder2 holder = new ItemViewHolder2(view);
        // Both buttons share this adapter as listener, and onClick tells them apart by view id.
        holder.actionButton.setOnClickListener(this);
        holder.deleteButton.setOnClickListener(this);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void bindItemView(View view, int position, ListDataSource dataSource, int viewType) {
        ItemViewHolder2 holder = (ItemViewHolder2) view.getTag();
        DownloadItem item = (DownloadItem) dataSource.getData();
        DownloadInfo task = item.task;

        // Icon priority: a remote URL, then a drawable already loaded into the item (from the APK
        // or the installed package), then the default icon.
        if (task.iconUrl != null) {
            iconLoader.loadImage(task.iconUrl, holder.iconView);
        } else if (item.icon != null) {
            holder.iconView.setImageDrawable(item.icon);
        } else {
            holder.iconView.setImageResource(R.drawable.ic_default_icon);
        }

        holder.titleView.setText(task.appName);
        // Do not set holder.stateView here but do it in switch-case
        holder.actionButton.setTag(item);
        holder.deleteButton.setTag(item);

        int downloadState = item.downloadState;
        // Set only for the installing states; the progress drawable is then drawn at half alpha
        // (127 of 255).
        boolean grey = false;
        // Visibility is reset on each bind because the default branch hides these views, and a
        // view bound again for another item would otherwise stay hidden.
        holder.stateView.setVisibility(View.VISIBLE);
        holder.actionIcon.setVisibility(View.VISIBLE);
        // Active rows show the progress bar and hide the description texts. Finished rows do the
        // reverse.
        if (item.listType == 1) {
            switch (downloadState) {
                case 2:
                case 7:
                    holder.stateView.setText(textDownloading);
                    holder.actionIcon.setImageResource(R.drawable.btn_item_cancel_store);
                    holder.actionText.setText(R.string.download_action_cancel);
                    // Show progress text
                    long downloadedSize = (long) (item.progress / 100f * task.apkSize);
                    holder.sizeProgressView.setText(SizeFormatter3.format(downloadedSize) + "/"
                            + SizeFormatter3.format(task.apkSize));
                    break;
                case 1:
                    holder.stateView.setText(textPaused);
                    holder.actionIcon.setImageResource(R.drawable.btn_item_cancel_store);
                    holder.actionText.setText(R.string.download_action_cancel);
                    break;
                // States 4 and 3 share the installing label. They offer delete instead of cancel
                // and dim the bar.
                case 4:
                case 3:
                    holder.stateView.setText(textInstalling);
                    holder.actionIcon.setImageResource(R.drawable.btn_item_delete_store);
                    holder.actionText.setText(R.string.download_action_delete);
                    grey = true;
                    break;
                // Unknown states are logged, and the state label and action icon are hidden for
                // the row.
                default:
                    Logger4.error("DownloadMgrAdapter", "getView, unexpected downloadState: " + downloadState);
                    holder.stateView.setVisibility(View.GONE);
                    holder.actionIcon.setVisibility(View.GONE);
                    break;
            }
            holder.progressDescView.setVisibility(View.GONE);
            holder.statusDescView.setVisibility(View.GONE);

            holder.progressBar.setProgress(item.progress);
            holder.progressContainer.setVisibility(View.VISIBLE);

            holder.progressBar.getProgressDrawable().setAlpha(grey ? 127 : 255);
        } else {
            // The label follows actionType: 3 shows the installed text, 2 the failed text, and any
            // other value the not-downloaded text. For 3, signatureMatched picks launch or
            // reinstall as the action.
            if (item.actionType == 3) {
                holder.stateView.setText(textInstalled);
                if (item.signatureMatched) {
                    holder.actionIcon.setImageResource(R.drawable.btn_item_restart_download_store);
                    holder.actionText.setText(R.string.download_action_launch);
                } else {
                    holder.actionIcon.setImageResource(R.drawable.btn_item_restart_store);
                    holder.actionText.setText(R.string.download_action_reinstall);
                }
            } else if (item.actionType == 2) {
                holder.stateView.setText(textFailed);
                holder.actionIcon.setImageResource(R.drawable.btn_item_retry_store);
                holder.actionText.setText(R.string.download_action_install_retry);
            } else {
                holder.stateView.setText(textNotDownloaded);
                holder.actionIcon.setImageResource(R.drawable.btn_item_retry_store);
                holder.actionText.setText(R.string.download_action_install_retry);
            }

            holder.progressDescView.setText(item.progressText);
            holder.progressDescView.setVisibility(View.VISIBLE);
            holder.statusDescView.setText(item.statusText);
            holder.statusDescView.setVisibility(View.VISIBLE);
            holder.progressContainer.setVisibility(View.GONE);
        }
    }

    private void cancelDownload(DownloadItem item) {
        // Only the download manager is told; neither list is changed here. A "sk_dlc" stat with
        // count 1 is reported for the package.
        downloadManager.updateProjectOf(item.task);
        StatsReporter.getInstance(context).report(
                "sk_dlc", item.task.pkgName, 1);
    }

    private void retryDownload(DownloadItem item) {
        final DownloadInfo task = item.task;
        // DownloadHelper checks network and storage, and for states 5 or -1 may ask before using
        // mobile data. ReinstallCallback starts the download only if those checks pass.
        DownloadCallback callback = new ReinstallCallback(this, task, item);
        DownloadHelper.confirmDownloadByState(context, task.apkSize, item.downloadState, callback);

        // Set flag to trigger data report for next loading
        DownloadHelper.markPending(task.project, true);
    }

    private void deleteItem(DownloadItem item) {
        final DownloadInfo task = item.task;
        // The task is dropped from the download manager first, then the row is removed from
        // whichever list its listType names.
        downloadManager.removeTask(task);
        removeItem(item);

        // Set flag to trigger data report for next loading
        DownloadHelper.markPending(task.project, true);
    }

    /**
     * Move item from active list to finished list. Runs on UI thread
     */
    public void moveToFinished(DownloadItem item) {
        // The item is appended even if it was not in activeItems. Inserting at 0 keeps the
        // newest-finished-first order that FinishedTimeComparator produces at load time.
        activeItems.remove(item);
        finishedItems.add(0, item);

        item.listType = 2;
        // apkType 2 is treated as installed at once, the same rule DownloadLoadTask applies when
        // loading.
        if (item.task.apkType == 2) {
            item.actionType = 3;
        }

        notifyDataSetChanged();
        headerListView.refreshHeader();
    }

    /**
     * Linear search returning the first item whose task matches both project and package name, or
     * null when none does.
     */
    private static DownloadItem findItem(String project, String pkg, ArrayList items) {
        for (Iterator itr = items.iterator(); itr.hasNext();) {
            DownloadItem item = (DownloadItem) itr.next();
            if (item.task.project.equals(project) && item.task.pkgName.equals(pkg)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Received APK_INSTALL_BG_S or APK_INSTALL_BG_F broadcasts
     */
    public void onInstallFinished(String project, String pkg, boolean finished, boolean downloadAgain) {
        // The active list is searched before the finished one.
        DownloadItem item = findItem(project, pkg, activeItems);
        if (item == null) {
            item = findItem(project, pkg, finishedItems);
        }
        if (item != null) {
            // finished sets actionType 2. Otherwise actionType resets to 1 unless downloadAgain is
            // true, in which case nothing changes and no refresh is made. Only row content changes
            // here, so the header is not refreshed.
            if (finished) {
                item.actionType = 2;
                notifyDataSetChanged();
            } else if (!downloadAgain) {
                item.actionType = 1;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Called when some package got installed. Runs on UI thread.
     *
     * @param pkgName package name of installed apk
     * @param installed true if installed
     */
    public void onInstallStateChanged(String pkgName, boolean installed) {
        // Whether finished list is changed
        boolean changed = false;
        // Only the finished list is scanned, and every item with that package is updated, not just
        // the first. An installed package with a matching version becomes 3 with a fresh signature
        // check, while a mismatched version becomes 1. On uninstall only items at 3 fall back to
        // 1; changed is set on any package match, even if no field changed.
        for (Iterator itr = finishedItems.iterator(); itr.hasNext();) {
            DownloadItem item = (DownloadItem) itr.next();
            if (item.task.pkgName.equals(pkgName)) {
                changed = true;
                if (installed) {
                    if (DownloadItem.isVersionMatched(context, item.task)) {
                        item.actionType = 3;
                        // Update signature matched status
                        item.signatureMatched = IntentUtil.isSignatureMatched(context, pkgName);
                    } else {
                        item.actionType = 1;
                    }
                } else {
                    if (item.actionType == 3) {
                        item.actionType = 1;
                    }
                }
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The action button branches on downloadState using the same groups as bindItemView: 1, 2
        // and 7 cancel; 4 and 3 delete; 6 depends on actionType.
        if (v.getId() == R.id.store_download_action_button) {
            DownloadItem item = (DownloadItem) v.getTag();
            int download_state = item.downloadState;
            switch (download_state) {
                case 1:
                case 2:
                case 7:
                    // Cancel download
                    cancelDownload(item);
                    break;
                case 4:
                case 3:
                    // Delete item
                    deleteItem(item);
                    StatsReporter.getInstance(context).report(
                            "sk_rc", item.task.pkgName, 1);
                    break;
                case 6:
                    // For installed items (3), a matching signature launches the app and a
                    // mismatch deletes the item. For 2, only a toast is shown. Any other value
                    // installs the local APK or offers a redownload.
                    if (item.actionType == 3) {
                        if (item.signatureMatched) {
                            // Open
                            openInstalledApp(item);
                            StatsReporter.getInstance(context).report(
                                    "sk_oc", item.task.pkgName, 1);
                        } else {
                            // Delete item
                            deleteItem(item);
                        }
                    } else if (item.actionType == 2) {
                        ToastUtil.show(context, R.string.install_failed_title, Toast.LENGTH_SHORT);
                    } else {
                        installOrDownload(item);
                        StatsReporter.getInstance(context).report(
                                "sk_ic", item.task.pkgName, 1);
                    }
                    break;
                default:
                    Logger4.error("DownloadMgrAdapter", "onClick, unexpected downloadState: " + download_state);
                    break;
            }
        } else if (v.getId() == R.id.store_delete_button) {
            DownloadItem item = (DownloadItem) v.getTag();
            // The tag is null only if the row was never bound, so the click is ignored then.
            if (item != null) {
                showDeleteDialog(item);
                StatsReporter.getInstance(context).report(
                        "sk_dcc", item.task.pkgName, 1);
            }
        }
    }

    private void installOrDownload(DownloadItem item) {
        // The decision depends only on whether the task's built file path exists on disk.
        if (new File(item.task.buildFilePath()).exists()) {
            // Install directly
            installApk(item);
        } else {
            // Download again
            showRedownloadDialog(item);
        }
    }

    private void showRedownloadDialog(DownloadItem item) {
        // A new dialog replaces the field each time, so DismissRedownloadClickListener always
        // dismisses the latest one.
        confirmDialog = new AlertDialogBuilder(context);
        confirmDialog.hideTitle();
        confirmDialog.setMessage(context.getResources().getString(R.string.download_redownload_content));
        // OK runs ResumeClickListener, which retries the download and moves the item into the
        // active section.
        confirmDialog.setPositiveButton(R.string.confirm_ok, new ResumeClickListener(this, item));
        confirmDialog.setNegativeButton(R.string.confirm_cancle, new DismissRedownloadClickListener(this));
        confirmDialog.show();
    }

    private void showDeleteDialog(DownloadItem item) {
        // The same replace-on-each-call pattern as confirmDialog; OK deletes the item through
        // ConfirmDeleteClickListener.
        deleteDialog = new AlertDialogBuilder(context);
        deleteDialog.hideTitle();
        deleteDialog.setMessage(context.getResources().getString(R.string.download_delete_content));
        deleteDialog.setPositiveButton(R.string.confirm_ok, new ConfirmDeleteClickListener(this, item));
        deleteDialog.setNegativeButton(R.string.confirm_cancle, new CancelDeleteClickListener(this));
        deleteDialog.show();
    }

    private void openInstalledApp(DownloadItem item) {
        DownloadInfo task = item.task;
        PackageHelper.launchApp(context, task.pkgName);
    }

    private void installApk(DownloadItem item) {
        DownloadInfo task = item.task;
        ApkInstaller.install(context, task.buildFilePath());
    }

}
