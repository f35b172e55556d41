package ellanix;

import android.os.Build;
import android.view.ViewConfiguration;

/**
 * Reads a value from a {@link android.view.ViewConfiguration} through a reader
 * chosen by the running SDK level.
 */
public class ViewConfigurationHelper {
    static ViewConfigReader impl;

    static {
        final int version = Build.VERSION.SDK_INT;
        if (version >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new ViewConfigReaderApi14();
        } else if (version >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            impl = new ViewConfigReaderApi11();
        } else if (version >= android.os.Build.VERSION_CODES.FROYO) {
            impl = new ViewConfigReaderApi8();
        } else {
            impl = new DefaultTouchSlop();
        }
    }

    /**
     * @param config The ViewConfiguration to query
     */
    public static int getConfigValue(ViewConfiguration config) {
        return impl.readConfigValue(config);
    }
}
