/*
 * Picks a showable recommendation into opsInfo. If its picture is cached and no show animation is
 * pending, it sends message 1204 to the fragment's handler; otherwise it calls
 * HomeOpsHelper.isResolvable with the picture URL.
 */
package ellanix;

class LoadRecommendTask implements Runnable {
    final MainFragment activity;

    LoadRecommendTask(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.opsInfo = HomeOpsHelper.getShowableRec(this.activity.activity);
        if (this.activity.opsInfo != null) {
            if (ImageLoader.isCached(this.activity.opsInfo.picUrl) && !this.activity.pendingShowAnim) {
                this.activity.handler.sendEmptyMessage(1204);
            } else {
                HomeOpsHelper.isResolvable(this.activity.activity, this.activity.opsInfo.picUrl);
            }
        }
    }
}
