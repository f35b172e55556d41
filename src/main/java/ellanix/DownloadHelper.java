package ellanix;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.Toast;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DownloadHelper {
    /**
     * Keys marked for a data-report sync, which the shown callers pass as project names. This
     * static set is shared by the whole process.
     */
    private static HashSet pendingUrls = new HashSet();

    /**
     * True while the mobile-data confirmation is still on, meaning the do-not-remind box has not
     * been ticked.
     */
    public static boolean isMobileDataAllowed(Context context) {
        return NetworkConfirmHelper.isConfirmEnabled(context);
    }

    private static void showMobileDataWarning(Context context, long apkSize,
                                              DownloadCallback callback) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(context);
        dialog.setTitle(R.string.download_title);
        dialog.setMessage(context.getString(R.string.dialog_content_mobile_local_txt,
                SizeFormatter3.format(apkSize)));
        CheckBox checkBox = dialog.addCheckBox(false, R.string.do_not_remind_checkbox);

        MobileDataConfirmListener l = new MobileDataConfirmListener(context, checkBox, callback);
        dialog.setPositiveButton(R.string.confirm_ok, l);
        // Cancel only closes the dialog, so the callback never runs on that path.
        dialog.setNegativeButton(R.string.confirm_cancle, null);

        dialog.show();
    }

    public static void confirmDownloadByState(Context context, long apkSize, int downloadState,
                                              DownloadCallback callback) {
        // Only states 5 and -1 ask before using mobile data. getDownloadState returns -1 for a
        // missing task, and updateTaskStates sets 5 when no task matches.
        boolean confirmMobile = downloadState == 5
                || downloadState == -1;
        confirmDownloadIfNeeded(context, apkSize, confirmMobile, callback);
    }

    /**
     * Determines whether the download should be started. If not: shows a toast if there is no
     * network, shows a toast if there is no storage, shows a dialog to confirm when using mobile
     * data. Otherwise runs the callback.
     *
     * @param context Context
     * @param apkSize APK size, for consistent confirm dialog message
     * @param confirmMobile Confirm if use mobile data?
     * @param callback Callback that runs if user confirms
     */
    public static void confirmDownloadIfNeeded(Context context, long apkSize, boolean confirmMobile,
                                               DownloadCallback callback) {
        // Checks run in order, no network first and then no storage. Each failure ends with a
        // toast, and the callback does not run.
        int networkType = NetworkUtils2.getNetworkType(context);
        if (networkType == -1) {
            ToastUtil.show(context, R.string.error_no_network, Toast.LENGTH_SHORT);
        } else if (!StorageUtil.isStorageAvailable()) {
            ToastUtil.show(context, R.string.error_no_storage, Toast.LENGTH_SHORT);
        } else {
            // Network type 4 with confirmation on shows the dialog. Otherwise the callback runs
            // immediately on the calling thread.
            if (confirmMobile && networkType == 4
                    && isMobileDataAllowed(context)) {
                showMobileDataWarning(context, apkSize, callback);
            } else {
                callback.onConfirmed();
            }
        }
    }

    /**
     * Calculate download progress.
     *
     * @param apkSize Total apk file size
     * @param downloadedSize Downloaded size
     * @return Download progress
     */
    public static int calcPercent(long apkSize, long downloadedSize) {
        // The multiply happens in long math before the cast. For example, with apkSize 1000, 999
        // bytes give 99 and 5 bytes give 0, which is raised to 1 below. An apkSize of 0 or less
        // gives 0, or 1 if anything was downloaded.
        int progress;
        if (apkSize > 0) {
            progress = (int) (100 * downloadedSize / apkSize);
        } else {
            progress = 0;
        }

        if (downloadedSize > 0 && progress == 0) {
            // Provide at least some progress on progress bar even if truncated.
            progress = 1;
        }

        return progress;
    }

    public static void markPending(String appUrl, boolean pending) {
        if (pending) {
            pendingUrls.add(appUrl);
        } else {
            pendingUrls.remove(appUrl);
        }
    }

    /**
     * Check if the given key is pending for data report, and optionally remove it from the
     * pending list.
     *
     * @param appUrl App URL
     * @param consume true to remove pending item from list
     * @return true if the app is marked as pending
     */
    public static boolean consumePending(String appUrl, boolean consume) {
        // With consume false the mark stays, so a later call still sees it.
        boolean pending = pendingUrls.contains(appUrl);
        if (pending && consume) {
            pendingUrls.remove(appUrl);
        }
        return pending;
    }

    /**
     * Re-attach download listeners of downloading or paused items to the download manager.
     *
     * @param downloadManager Download manager and the source of truth of downloading states
     * @param appsList List of data source to show the downloading task progress
     */
    public static void syncTaskStates(DownloadManager downloadManager, String project, ExposureListener appsList) {
        // Only items in states 2 and 1 get their listener re-added, under the given project.
        List items = appsList.getItems();
        for (Iterator itr = items.iterator(); itr.hasNext();) {
            DownloadItem2 item = (DownloadItem2) itr.next();
            int itemState = item.getDownloadState();
            if (itemState == 2
                    || itemState == 1) {
                // Downloading or paused, then re-attach listener
                downloadManager.addListeners(project, item.getPkgName(), item.getDownloadListener());
            }
        }
    }

    /**
     * Synchronize tasks status (downloading, pending, installing)
     *
     * @param downloadManager Download manager
     * @param appsLists app lists to be synced
     */
    public static void syncTasks(DownloadManager downloadManager, String project, ExposureListener... appsLists) {
        startSyncTasks(downloadManager, project, false, true, appsLists);
    }

    /**
     * @param downloadManager Download manager
     * @param appsLists items to be updated
     * @param notifyUpdate true to update all tasks including downloaded
     */
    public static void syncTasksWithFlag(DownloadManager downloadManager, String project, boolean notifyUpdate,
                                         ExposureListener... appsLists) {
        startSyncTasks(downloadManager, project, notifyUpdate, true, appsLists);
    }

    /**
     * Start a sync thread if the project is marked as pending.
     *
     * @param notifyUpdate true to update all tasks including downloaded
     * @param runWhenNoapps true to clear the pending mark of the project
     */
    public static void startSyncTasks(DownloadManager downloadManager, String project,
        boolean notifyUpdate, boolean runWhenNoapps, ExposureListener... appsList) {
        // With runWhenNoapps false the mark stays set. Nothing starts for an unmarked project, and
        // otherwise the sync runs on a new thread.
        boolean pending = consumePending(project, runWhenNoapps);
        if (pending) {
            SyncCallback callback = new SyncCallback(appsList, downloadManager, notifyUpdate);
            SyncThread thread = new SyncThread(callback, downloadManager, project);
            thread.start();
        }
    }

    /**
     * Update apps list based on tasks of some project. Run on UI thread.
     */
    static void updateTaskStates(DownloadManager downloadManager, List taskList, ExposureListener appsList,
        boolean updateDownloadFinished) {
        boolean anyUpdated = false;
        List items = appsList.getItems();
        for (Iterator itr = items.iterator(); itr.hasNext();) {
            DownloadItem2 item = (DownloadItem2) itr.next();
            int itemState = item.getDownloadState();
            // Unless updateDownloadFinished is set, only items in state 3 or 4 are refreshed.
            if (!(updateDownloadFinished || itemState == 4 || itemState == 3)) {
                continue;
            }
            // Find matching task
            String appUrl = item.getPkgName();
            // The first task with the same package name wins, and the project is not compared.
            DownloadInfoOut task = null;
            for (Iterator it = taskList.iterator(); it.hasNext();) {
                DownloadInfoOut next = (DownloadInfoOut) it.next();
                if (next.pkgName.equals(appUrl)) {
                    task = next;
                    break;
                }
            }
            // Without a matching task the item resets to state 5 with 0 progress.
            if (task == null) {
                item.setDownloadState(5);
                item.setProgress(0);
            } else {
                // A task in state 6 shows 6 only while its file exists, and -1 otherwise.
                if (task.state != 6) {
                    item.setDownloadState(task.state);
                } else if (hasLocalFile(task)) {
                    item.setDownloadState(6);
                } else if (!hasLocalFile(task)) {
                    item.setDownloadState(-1);
                }
                item.setProgress(DownloadHelper.calcPercent(task.apkSize, task.downloadedSize));

                // Listeners are re-attached for tasks in states 2, 7 and 1.
                if (task.state == 2 || task.state == 7
                        || task.state == 1) {
                    downloadManager.addListeners(task.project, task.pkgName,
                            new DownloadListener[]{item.getDownloadListener()});
                }
            }
            anyUpdated = true;
        }
        // Sends one notification after the loop, and only if any item was refreshed.
        if (anyUpdated) {
            appsList.notifyItemsChanged();
        }
    }

    private static boolean hasLocalFile(DownloadInfoOut task) {
        String filePath = task.buildFilePath();
        return new File(filePath).exists();

    }

    public static int getDownloadState(Context context, String project, String pkgName) {
        DownloadInfoOut task = ConfigManager.getDownloadManager(context).getTask(project,
                pkgName);
        // -1 when the project has no task for this package.
        return task == null ? -1 : task.state;
    }
}
