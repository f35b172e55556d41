package ellanix;

import android.view.View;

/**
 * View transform helpers: a sets the scale, b/c read the x/y translation, j sets the x translation.
 */
public class hpe {

    public static void a(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    public static float b(View view) {
        return view.getTranslationX();
    }

    public static float c(View view) {
        return view.getTranslationY();
    }

    public static void j(View view, float translationX) {
        view.setTranslationX(translationX);
    }
}
