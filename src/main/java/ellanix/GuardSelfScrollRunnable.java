/*
 * Scrolls the activity's ScrollView to its bottom with fullScroll(FOCUS_DOWN) each time it runs.
 */
package ellanix;

import android.widget.ScrollView;

import com.daldato.optimizer.module.familyguard.guardself.GuardSelfEditActivity;

public class GuardSelfScrollRunnable implements Runnable {
	final GuardSelfEditActivity activity;
	public GuardSelfScrollRunnable(GuardSelfEditActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// 滚动到底部
		GuardSelfEditActivity.getScrollView(activity).fullScroll(
				ScrollView.FOCUS_DOWN);
	}

}
