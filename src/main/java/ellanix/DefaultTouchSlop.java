/*
 * Supplies the platform's scaled touch slop, in pixels, as the configuration value.
 */
package ellanix;

import android.view.ViewConfiguration;

class DefaultTouchSlop implements ViewConfigReader {

	@Override
	public int readConfigValue(ViewConfiguration viewConfig) {
		return viewConfig.getScaledTouchSlop();
	}

}
