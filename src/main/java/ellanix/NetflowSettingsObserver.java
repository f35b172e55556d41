/*
 * Content observer whose change callback only defers to the base class, adding no handling of its
 * own.
 */
package ellanix;

import android.database.ContentObserver;
import android.os.Handler;

public final class NetflowSettingsObserver extends ContentObserver {

	public NetflowSettingsObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
	}
}
