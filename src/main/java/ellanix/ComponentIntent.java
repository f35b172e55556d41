/*
 * Pairs a ComponentName with an Intent, optionally under a string key that ComponentRegistry
 * compares during named lookups.
 */
package ellanix;

import android.content.ComponentName;
import android.content.Intent;

public class ComponentIntent {
    private ComponentName componentName;
    private Intent intent;
    /**
     * The two-argument constructor leaves this null, so such an entry never matches a name in
     * ComponentRegistry.getNamedReceivers.
     */
    String key;

    public ComponentIntent(ComponentName componentName, Intent intent) {
        this.componentName = componentName;
        this.intent = intent;
    }

    public ComponentIntent(String key, ComponentName componentName, Intent intent) {
        this.key = key;
        this.componentName = componentName;
        this.intent = intent;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public Intent getIntent() {
        return intent;
    }
}
