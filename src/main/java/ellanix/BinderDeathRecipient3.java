/*
 * When the watched binder dies, schedules a root request retry on the background handler three
 * seconds later.
 */
package ellanix;

import android.os.IBinder;

final class BinderDeathRecipient3 implements IBinder.DeathRecipient {

	
	BinderDeathRecipient3() {
	}

	@Override
	public void binderDied() {
		BackgroundHandler.postDelayed(new RootRetryTask(this), 3000L);
	}
}
