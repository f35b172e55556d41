package ellanix;

import android.view.ViewConfiguration;

/**
 * Reads the density-scaled paging touch slop.
 */
class ViewConfigReaderApi8 implements ViewConfigReader {
    @Override
    public int readConfigValue(ViewConfiguration config) {
        return ViewConfigHelper.getPagingTouchSlop(config);
    }
}
