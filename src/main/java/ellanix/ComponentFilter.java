package ellanix;

import android.content.IntentFilter;
import android.content.pm.ComponentInfo;

/**
 * ComponentIntentFilter as the plugin box reads it: type (1 activity, 2 service, 3 receiver) and
 * info, the component the filter leads to.
 */
public class ComponentFilter extends ComponentIntentFilter {
    public final int type;
    public final ComponentInfo info;

    public ComponentFilter(IntentFilter filter, ComponentInfo info, int type) {
        super(filter, info, type);
        this.type = type;
        this.info = info;
    }
}
