/*
 * Picks one NetCorrectFilter implementation once, at class load, by whether the device runs
 * Honeycomb or later, and passes each key event's meta state to it.
 */
package ellanix;

import android.os.Build;
import android.view.KeyEvent;

public class KeyEventHelper {
	static NetCorrectFilter filter;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			filter = new StaticTrafficChecker();
		} else {
			filter = new MetaStateNormalizer();
		}
	}

	public static boolean isAllowed(KeyEvent event, int keyCode) {
		return filter.isAllowed(event.getMetaState(), keyCode);
	}

	public static boolean isValid(KeyEvent event) {
		return filter.isValid(event.getMetaState());
	}
}
