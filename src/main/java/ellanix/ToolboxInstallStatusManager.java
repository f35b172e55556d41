/*
 * Process-wide singleton that syncs toolbox items with the download tasks of one project.
 * refreshStatus matches each item to its task by package name, copies the task's state, progress
 * and error code, and registers the item as a listener while the download is active. For other
 * states it checks whether the file exists and whether the package is installed. sortByStatus then
 * moves items with uiState 3 to the end.
 */
package ellanix;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ToolboxInstallStatusManager
{
    private Context context;
    private static ToolboxInstallStatusManager sInstance;

    private ToolboxInstallStatusManager(Context context)
    {
        this.context = context;
    }

    public static ToolboxInstallStatusManager getInstance(Context context)
    {
        if (sInstance == null) {
            synchronized (ToolboxInstallStatusManager.class) {
                if (sInstance == null) {
                    // Keeps the application context instead of the caller's, so the singleton does
                    // not hold on to a short-lived Activity.
                    sInstance = new ToolboxInstallStatusManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public void refreshStatus(DownloadManager manager, String project, List<ToolboxItem> items)
    {
        List<DownloadInfoOut> tasks = manager.getTasks(project);
        if (tasks == null || items == null) {
            return;
        }
        for (ToolboxItem item : items) {
            updateItemStatus(manager, project, item, tasks);
        }
    }

    private void updateItemStatus(DownloadManager manager, String project, ToolboxItem item, List<DownloadInfoOut> tasks) {

        DownloadInfoOut found = null;
        // The first task whose package name matches wins; an item with no matching task is left
        // unchanged.
        for (DownloadInfoOut downloadInfo : tasks) {
            if (downloadInfo.pkgName.equals(item.getPkgName())) {
                found = downloadInfo;
                break;
            }
        }
        if (found != null) {
            item.setStatus(found.state);

            // When the item is in progress or in state 4, it is added as a listener. Otherwise the
            // file and install checks below may replace the copied state.
            if (item.isInProgress() || item.getStatus() == 4) {
                manager.addListeners(project, 
                        item.getPkgName(), 
                        new DownloadListener[]{item});
            } else {
                // If the file exists and the package is not installed, the item gets uiState 1 and
                // status 6. If the file is absent and the package is not installed, it gets
                // uiState 1 and status -1. If the package is installed, the copied state stays.
                if (isFileReady(found, item.getPkgName())) {
                    item.uiState = 1;
                    item.setStatus(6);
                } else if (isPendingInstall(found, item.getPkgName())) {
                    item.uiState = 1;
                    item.setStatus(-1);
                }
            }

            int percent = DownloadHelper.calcPercent(found.apkSize, found.downloadedSize);
            item.setProgress(percent); 
            item.setErrorCode(found.resultCode);
            // This runs after the progress is set, so a Haina item in state 4 always ends with
            // status -1 and progress 0.
            if (item.getStatus() == 4 && item.getConfig().isFromHaina) {
                item.setProgress(0);
                item.setStatus(-1);
            }
        }
    }

    private boolean isPendingInstall(DownloadInfoOut downloadInfo, String pkgName)
    {
        String fullpath = downloadInfo.buildFilePath();
        File file = new File(fullpath);
        return !file.exists() && !PackageHelper.isInstalled(context, pkgName);
    }

    private boolean isFileReady(DownloadInfoOut downloadInfo, String pkgName)
    {
        String fullpath = downloadInfo.buildFilePath();
        File file = new File(fullpath);
        return file.exists() && !PackageHelper.isInstalled(context, pkgName);
    }

    public void sortByStatus(List<ToolboxItem> items)
    {
        Collections.sort(items, new InstallStatusComparator(this));
    }
}
