package ellanix;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * View helpers that work on every API level.
 */
public class ViewUtils {

    /**
     * Sets the view's background; View.setBackground exists from API 16, older levels use
     * setBackgroundDrawable.
     */
    public static void setBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    public static void setBackgroundCompat(View view, Drawable background) { setBackground(view, background); }
    public static void applyBackground(View view, Drawable background) { setBackground(view, background); }
}
