package ellanix;

import android.view.View;

/**
 * Static setters and getters for the view properties the animations work on.
 */
public class ViewAnimUtils {

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setFadeProgress(View view, float alpha) { setAlpha(view, alpha); }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }

    public static void setScaleX(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    public static void setScaleY(View view, float scaleY) {
        view.setScaleY(scaleY);
    }

    public static void setRotation(View view, float rotation) {
        view.setRotation(rotation);
    }

    public static void setPivotX(View view, float pivotX) {
        view.setPivotX(pivotX);
    }

    public static void setPivotY(View view, float pivotY) {
        view.setPivotY(pivotY);
    }

    /**
     * The view's visual x position: its left edge plus its translationX.
     */
    public static float getX(View view) {
        return view.getX();
    }

    public static void setX(View view, float x) {
        view.setX(x);
    }

    public static void setY(View view, float y) {
        view.setY(y);
    }
}
