package ellanix;

import android.content.Context;

import com.daldato.optimizer.module.external.HomeMonitorService;

/**
 * Starts the app's long-running services after start-up, as the user's settings ask.
 */
public class ServiceStarter {
    private static final ServiceStarter instance = new ServiceStarter();

    public static ServiceStarter getInstance() {
        return instance;
    }

    /**
     * The home monitor runs while shake clean, one-key clean or the home-only float window is on;
     * the floating memory window while its switch is on.
     */
    public void start(Context context) {
        HomeMonitorService.updateService(context);
        SettingsHelper.updateFloatWindow(context);
    }
}
