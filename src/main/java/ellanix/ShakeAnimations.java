package ellanix;

import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Builds the shake effect of the bonus screen and knows whether one is playing.
 */
public class ShakeAnimations {
    private static ShakeEffect current;

    public static ShakeEffect create(View view, AnimatorListenerAdapter listener) {
        current = new ShakeEffect(view, listener);
        return current;
    }

    public static boolean isAnimating() {
        return current != null && current.isRunning();
    }
}
