/*
 * Builds the download list's initial contents. It reads every task from the activity's download
 * manager, skips invalid tasks and those from hidden projects, and splits the rest into finished
 * (state 6) and active DownloadItems. Handler message 1000 reports a percentage in arg1, and
 * message 1001 delivers {finished, active}, the argument order of updateLists. The owner is each
 * item's DownloadItemListener, and active items are re-attached to the download manager so their
 * progress reaches it.
 */
package ellanix;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.daldato.optimizer.download.DownloadMgrActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Task to load download tasks for initialization.
 */
public class DownloadLoadTask implements Runnable {
    final DownloadMgrActivity owner;

    public DownloadLoadTask(DownloadMgrActivity activity) {
        owner = activity;
    }

    @Override
    public void run() {
        Context context = owner.getApplicationContext();
        List tasks = DownloadMgrActivity.getDownloadManager(owner).getAllTasks();
        List finishedItems = new ArrayList();
        List activeItems = new ArrayList();

        // Report progress for 10% at first
        DownloadMgrActivity.getHandler(owner).obtainMessage(1000, 10, 0)
                .sendToTarget();

        int total = tasks.size();
        int n = 0;
        for (Iterator itr = tasks.iterator(); itr.hasNext();) {
            DownloadInfoOut info = (DownloadInfoOut) itr.next();
            // Skipped tasks do not increment n, so when any are skipped the last reported progress
            // stays below 100.
            if (info.state == -1) {
                Logger4.error("DownloadMgrActivity", "invalid download state: " + info.pkgName);
                continue;
            }

            // Projects must match exactly; a null or empty project is never hidden.
            final String[] hiddenProjects = {"predl", "bsrdowload", "pandora_plugin",
                    "pluginV2", "grecommend"};
            boolean projectHidden = false;
            for (String hiddenProject : hiddenProjects) {
                if (!TextUtils.isEmpty(info.project) && info.project.equals(hiddenProject)) {
                    projectHidden = true;
                    break;
                }
            }
            if (projectHidden) {
                continue;
            }

            DownloadItem item = new DownloadItem(context, info, owner);
            item.progressText = context.getString(R.string.download_desc_progress,
                    SizeFormatter3.format(info.apkSize));
            item.statusText = context.getString(R.string.download_desc_app, item.task.versionName);

            if (info.state == 6) {
                // Finished
                item.listType = 2;

                // apkType 2 counts as installed without a check. Otherwise an installed package is
                // also signature-checked, and any other task gets actionType 1.
                if (info.apkType == 2) {
                    item.actionType = 3;
                } else if (PackageHelper.isInstalled(context, info.pkgName)) {
                    item.actionType = 3;
                    // Verify the signature only if package is installed
                    item.signatureMatched = IntentUtil.isSignatureMatched(context,
                            info.pkgName);
                } else {
                    item.actionType = 1;
                }

                item.loadIconAndTitle(context);

                finishedItems.add(item);
            } else {
                item.listType = 1;
                // With no icon URL, the installed package's icon is tried first. For the
                // appshistory project, a bitmap saved under the history icon directory is the
                // fallback.
                if (item.task.iconUrl == null) {
                    item.icon = PackageHelper.getAppIcon(context, item.task.pkgName);
                }
                if (item.icon == null && "appshistory".equals(item.task.project)) {
                    // Appshistory task
                    Bitmap bitmap = BitmapLoader.loadBitmap(AppHistoryManager.ICON_DIR
                            + item.task.pkgName);
                    item.icon = BitmapUtil.toDrawable(owner, bitmap);
                }
                activeItems.add(item);

                // Re-watch download progress
                DownloadMgrActivity.getDownloadManager(owner).addListeners(info, item);
            }

            // Report progress
            n++;
            // Integer math maps loaded items onto the 10–100 range. For example, with 4 tasks, n =
            // 1 gives 1*90/4 + 10 = 32 and n = 4 gives 100. total is never 0 here because the loop
            // only runs when tasks exist.
            int progress = n * 90 / total + 10;
            DownloadMgrActivity.getHandler(owner).obtainMessage(1000, progress, 0)
                    .sendToTarget();
        }

        Collections.sort(activeItems, new LastUsedComparator());
        Collections.sort(finishedItems, new FinishedTimeComparator());

        Object[] results = { finishedItems, activeItems };
        DownloadMgrActivity.getHandler(owner).obtainMessage(1001, results).sendToTarget();
    }
}
