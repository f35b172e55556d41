/*
 * Pulls status-bar content for one type in the background, scheduled by
 * StatusBarHelper.getStatusBarInfo. It writes the fetched value into the caller's one-element
 * array and records the pull time even when nothing came back. Only a non-empty value that differs
 * from the stored one is saved, sets the new and report flags, and reports an event labelled nnips
 * plus the type, e.g. nnips2.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

final class StatusBarInfoTask implements Runnable {
    final Context appContext;
    /**
     * One-element array owned by the caller, used to hand the fetched value back.
     */
    final String[] resultHolder;
    final int statusBarType;

    StatusBarInfoTask(String[] tmp, final Context context, int sbType) {
        resultHolder = tmp;
        appContext = context;
        statusBarType = sbType;
    }

    @Override
    public void run() {
        resultHolder[0] = RecommendProvider.getRecommendIdByType(
                appContext, statusBarType);
        if (StatusBarHelper.debugEnabled) {
            Logger4.debug("StatusBarHelper", "pulling status bar info: " + resultHolder[0]);
        }
        // 更新本地的拉取时间和拉取内容
        PackageLauncher.setStatusBarPullTimeItem(appContext, statusBarType,
                System.currentTimeMillis());

        boolean newSbInfo = !TextUtils.isEmpty(resultHolder[0]);
        if (newSbInfo
                && !resultHolder[0]
                        .equals(PackageLauncher.getStatusBarPullContentItem(appContext, statusBarType))) {
            if (StatusBarHelper.debugEnabled) {
                Logger4.debug("StatusBarHelper", "updating status bar info: " + resultHolder[0]);
            }
            PackageLauncher.setStatusBarPullContentItem(appContext, statusBarType,
                    resultHolder[0]);
            PackageLauncher.setStatusBarPullNewItem(appContext, statusBarType, true);
            PackageLauncher.setStatusBarNewReportItem(appContext, statusBarType, true);
            StatsReporter.getInstance(appContext).reportEvent("new_notify", "nnips" + statusBarType, 1);
        }
    }
}
