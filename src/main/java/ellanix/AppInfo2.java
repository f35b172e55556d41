package ellanix;

import android.graphics.drawable.Drawable;

/**
 * A running app in the memory clean lists. size is the memory it holds, in KB.
 */
public class AppInfo2 {
    public String packageName;
    public String label;
    public Drawable icon;
    public String iconPath;
    public int size;
    /** Chosen for cleaning. */
    public boolean checked;
    /** Kept by the user: never cleaned (see AppCacheManager.setAppState). */
    public boolean ignored;
    public boolean cleaned;
    public boolean flagged;
}
