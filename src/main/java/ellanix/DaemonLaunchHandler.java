package ellanix;

import android.app.Application;

import com.daldato.optimizer.OptimizerApp;

/**
 * The daemon brought the app back: its start-up work runs as on APP_START.
 */
public class DaemonLaunchHandler {

    public static void onLaunchFromDaemon(Application app) {
        StatsReporter.getInstance(app).reportEvent("dm", "dm_launch", 1);
        OptimizerApp.onAppStart(app);
    }
}
