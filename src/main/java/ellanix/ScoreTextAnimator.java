package ellanix;

import android.content.Context;
import android.widget.TextView;

/**
 * Swaps the header title as the header collapses: once the header has shrunk past the title
 * offset (offset 0 or below), the title shows the score text; above it, the plain title.
 */
class ScoreTextAnimator {

    static void update(Context context, TextView view, String title, String scoreText, int oldOffset,
                       int newOffset) {
        if (newOffset <= 0 && oldOffset > 0) {
            view.setText(scoreText);
        } else if (newOffset > 0 && oldOffset <= 0) {
            view.setText(title);
        }
    }
}
