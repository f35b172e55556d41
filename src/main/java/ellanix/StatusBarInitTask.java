/*
 * Background task that gathers counts for the status-bar acceleration screen. It waits until the
 * activity's animation latch opens, then posts the three counts to the activity handler as message
 * 3 and schedules alarm 1.
 */
package ellanix;

import com.daldato.optimizer.statusbar.StatusBarAccActivity;

public class StatusBarInitTask implements Runnable {
    final StatusBarAccActivity activity;

    public StatusBarInitTask(StatusBarAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int countR = 0;
        int countN = 0;
        int countRl = 0;

        AppCacheManager manager = AppCacheManager.getInstance(activity);
        // Only the first two entries of the scan result and the second entry of getCounts go into
        // the result.
        int c[] = manager.scan((ScanListener) null);
        countR += c[0];
        countN += c[1];

        c = StatusBarAccActivity.getCounts(activity);
        countRl += c[1];

        int[] result = new int[3];
        result[0] = countR;
        result[1] = countN;
        result[2] = countRl;

        try {
            StatusBarAccActivity.getAnimLatch(activity).await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        StatusBarAccActivity.getHandler(activity).obtainMessage(3, result).sendToTarget();
        AlarmHelper.schedule(activity.getApplicationContext(), 1);
    }
}
