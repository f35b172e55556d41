package ellanix;

import android.view.View;

/**
 * View property setters under their short names: a alpha, c pivot Y, j Y position, k X position.
 */
public final class ViewHelper {
    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void c(View view, float pivotY) {
        view.setPivotY(pivotY);
    }

    public static void j(View view, float y) {
        view.setY(y);
    }

    public static void k(View view, float x) {
        view.setX(x);
    }
}
