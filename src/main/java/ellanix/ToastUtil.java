package ellanix;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages as android.widget.Toast. Every method takes the text (or its string
 * resource id) and a duration, Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). The several names
 * are the ones the callers use; they all show the toast at once.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    /**
     * Shows a toast the caller has already built (its view, gravity and duration stay as set).
     */
    public static void show(Context context, Toast toast) {
        toast.show();
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showText(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showTextToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void makeToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showRes(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showTextRes(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showToastRes(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showResToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showNotice(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showMessage(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void toast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }
}
