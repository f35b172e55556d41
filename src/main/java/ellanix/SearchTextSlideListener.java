/*
 * Finishes the search field's slide: once the upward slide ends, it sets the new text and slides
 * the field back from y 100 to 0 over 200 ms.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

/**
 * 搜索文字滑动事件
 */
class SearchTextSlideListener extends AnimatorListenerAdapter {

	final QuickHelperFragment fragment;
	final String text;

	SearchTextSlideListener(QuickHelperFragment fragment, String text) {

		this.fragment = fragment;
		this.text = text;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Skips the swap when the fragment is detached or its activity is gone or finishing.
		if ((fragment.isDetached()) || (fragment.getActivity() == null)
				|| (fragment.getActivity().isFinishing())) {
			return;
		}
		fragment.searchInput.setText(text);
		ObjectAnimator animatorCompat = ObjectAnimator.ofFloat(
				fragment.searchInput, "y", new float[] { 100.0F, 0.0F });
		animatorCompat.setDuration(200L);
		animatorCompat.start();
	}
}
