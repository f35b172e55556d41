package ellanix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The remind badge of one grid cell: drawn over the cell's icon view while shown.
 */
public class ItemData {
    final Context context;
    final View target;
    Drawable remind;
    boolean shown;

    public ItemData(Context context, View target) {
        this.context = context;
        this.target = target;
    }

    public void setRemindBackgroundDrawable(Drawable drawable) {
        remind = drawable;
        if (shown) {
            showRemind();
        }
    }

    public void showRemind() {
        shown = true;
        if (target != null) {
            target.setForeground(remind);
        }
    }

    public void hideRemind() {
        shown = false;
        if (target != null) {
            target.setForeground(null);
        }
    }

    public boolean isRemindShown() {
        return shown;
    }
}
