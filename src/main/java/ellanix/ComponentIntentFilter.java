package ellanix;

import android.content.IntentFilter;
import android.content.pm.ComponentInfo;

/**
 * One intent filter of a plugin component, with the component and its type (1 activity,
 * 2 service, 3 receiver).
 */
public class ComponentIntentFilter {
    public final IntentFilter filter;
    public final ComponentInfo componentInfo;
    public final int intentType;

    public ComponentIntentFilter(IntentFilter filter, ComponentInfo componentInfo, int intentType) {
        this.filter = filter;
        this.componentInfo = componentInfo;
        this.intentType = intentType;
    }
}
