/*
 * Runs when another animation starts: it sets the search input's text and slides the input's
 * absolute y from 100 to 0 over 200 ms.
 */
package ellanix;

import android.animation.ObjectAnimator;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.daldato.optimizer.web.WebBrowserActivity;

public class WebTitleAnimation extends AnimatorListenerAdapter {

    final WebBrowserActivity activity;
    final String text;

    public WebTitleAnimation(WebBrowserActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        WebBrowserActivity.getSearchInput(activity).setText(text);

        int dur = 200;
        ObjectAnimator o = ObjectAnimator.ofFloat(WebBrowserActivity.getSearchInput(activity), "y", new float[]{100, 0});
        o.setDuration(dur);
        o.start();
    }
}
