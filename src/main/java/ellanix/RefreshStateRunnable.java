/*
 * Loads the current recommended item from RecommendProvider into the activity. When one exists, it
 * resets the stored dialog counters if the item's package differs from the last one seen. It then
 * asks the activity whether the item's description can be launched.
 */
package ellanix;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class RefreshStateRunnable implements Runnable {
    final SuperAccMainActivity activity;

    public RefreshStateRunnable(SuperAccMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SuperAccMainActivity.setProgressHelper(activity, RecommendProvider.getAccActivity(activity));
        if (SuperAccMainActivity.getProgressHelper(activity) != null) {
            // Comparing against the stored id means the display time and dialog count restart only
            // when the recommended package changes; the same package keeps its counters.
            if (!PackageLauncher.getSuperAccDlgId(activity)
                    .equals(SuperAccMainActivity.getProgressHelper(activity).packageName)) {
                PackageLauncher.setSuperAccDlgId(activity,
                        SuperAccMainActivity.getProgressHelper(activity).packageName);
                PackageLauncher.setSuperAccDisplayTime(activity, 0L);
                PackageLauncher.setSuperAccDlgTimes(activity, 0);
            }
            SuperAccMainActivity.canLaunchPackage(activity, SuperAccMainActivity.getProgressHelper(activity).description);
        }
    }
}
