/*
 * Reports one sc_ctg/wp_go stat event for the welcome screen through the shared stats reporter.
 */
package ellanix;

import com.daldato.optimizer.WelcomeActivityV8;

public class WelcomeStatsTask implements Runnable {
    final WelcomeActivityV8 activity;

    public WelcomeStatsTask(WelcomeActivityV8 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StatsReporter.getInstance(WelcomeActivityV8.getContext(activity)).report("sc_ctg", "wp_go", 1);
    }
}
