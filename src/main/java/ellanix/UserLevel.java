package ellanix;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A user level: the experience it needs, its name and its status group (0 to 3).
 */
public class UserLevel {
    public int id;
    public int score;
    public String name;
    public int status;
    public Drawable icon;

    /** The drawable named "user_level_" + id; the app icon when there is none. */
    public void loadIcon(Context context, int levelId) {
        int resId = context.getResources().getIdentifier("user_level_" + levelId, "drawable", context.getPackageName());
        icon = resId != 0 ? context.getResources().getDrawable(resId)
                : context.getApplicationInfo().loadIcon(context.getPackageManager());
    }
}
