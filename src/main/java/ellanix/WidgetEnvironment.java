package ellanix;

import android.content.Context;

/**
 * The application context the widget-server bridge binds and dispatches with.
 */
public class WidgetEnvironment {
    public static Context getAppContext() {
        return AppContextHolder.getContext();
    }
}
