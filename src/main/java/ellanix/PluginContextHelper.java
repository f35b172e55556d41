package ellanix;

import android.app.Application;

/**
 * Ties a plugin context to the plugin's Application.
 */
public class PluginContextHelper {

    public static void setApplication(PluginActivityContext context, Application application) {
        context.application = application;
    }
}
