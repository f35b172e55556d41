package ellanix;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * An icon given by a drawable resource, or the app's own icon when there is none.
 */
public class DrawableIcon {
    private final Context context;
    private final int resId;

    public DrawableIcon(Context context) {
        this(context, 0);
    }

    public DrawableIcon(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    public Drawable getDrawable() {
        if (resId != 0) {
            return context.getResources().getDrawable(resId);
        }
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }
}
