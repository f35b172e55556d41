/*
 * Redraws the fragment's menu grid on any broadcast it is registered for, whatever the action;
 * menuAdapter must already exist.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 刷新适配器广播
 */
class AdapterRefreshReceiver extends BroadcastReceiver {

	final QuickHelperFragment fragment;

	AdapterRefreshReceiver(QuickHelperFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.menuAdapter.notifyDataSetChanged();
	}
}
