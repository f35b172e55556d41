package ellanix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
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

    /** A plain text toast; with centered set it shows in the middle of the screen. */
    public static Toast create(Context context, CharSequence text, int duration, boolean centered) {
        return create(context, null, text, null, null, duration, centered);
    }

    public static Toast create(Context context, Drawable icon, CharSequence text, int duration, boolean centered) {
        return create(context, icon, text, null, null, duration, centered);
    }

    /**
     * A toast of up to two lines, each an optional icon before its text; a line whose icon and
     * text are both null is left out.
     */
    public static Toast create(Context context, Drawable icon, CharSequence text, Drawable icon2,
            CharSequence text2, int duration, boolean centered) {
        Toast toast = Toast.makeText(context, text, duration);
        if (icon != null || icon2 != null || text2 != null) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(0xcc333333);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            addLine(context, box, icon, text);
            addLine(context, box, icon2, text2);
            toast.setView(box);
        }
        if (centered) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        return toast;
    }

    private static void addLine(Context context, LinearLayout box, Drawable icon, CharSequence text) {
        if (icon == null && text == null) {
            return;
        }
        TextView line = new TextView(context);
        line.setTextColor(0xffffffff);
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.setText(text);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            line.setCompoundDrawables(icon, null, null, null);
            line.setCompoundDrawablePadding(box.getPaddingLeft() / 2);
        }
        box.addView(line);
    }
}
