/*
 * Single-method callback that reads one int value from a ViewConfiguration.
 */
package ellanix;

import android.view.ViewConfiguration;

interface ViewConfigReader {
    int readConfigValue(ViewConfiguration config);
}
