package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.baidu.mobilesecurity.intl.R;

class AppNameAnimListener extends AnimatorListenerAdapter {
    final MainFragment activity;

    AppNameAnimListener(MainFragment activity) {
        this.activity = activity;
    }

    /**
     * Undoes the result state: it unsticks the header, restores the scan button to full opacity
     * and hides the shadow and divider at once. State 6 is reported.
     */
    @Override
    public void onAnimationStart(Animator animator) {
        activity.stickyLayout.setSticky(false);
        activity.cardManager.setScrollPosition(6);
        ViewAnimUtils.setAlpha(activity.progressView, 1.0f);
        activity.finishText.clearAnimation();
        activity.finishText.setVisibility(View.GONE);
        activity.arrowView.setVisibility(View.GONE);
    }

    /**
     * When the animation ends, the title goes back to the app name, the logo returns, and the
     * result layout and bottom bar are hidden. This mirrors ResultAnimListener.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        activity.stickyContent.clearAnimation();
        activity.scrollView.setVisibility(View.GONE);
        activity.iconContainer.setVisibility(View.VISIBLE);
        activity.scoreMessage.setText(R.string.app_name);
        activity.bottomBar.setVisibility(View.GONE);
    }
}
