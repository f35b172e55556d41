package ellanix;

import android.content.ComponentName;
import android.content.Intent;

/**
 * Delivers an intent that was queued for one of the app's own receivers, as a broadcast aimed at
 * that component.
 */
class LocalDispatcher {
    static void dispatchLocally(ComponentName componentName, Intent intent) {
        Intent target = new Intent(intent);
        target.setComponent(componentName);
        WidgetEnvironment.getAppContext().sendBroadcast(target);
    }
}
