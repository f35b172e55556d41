/*
 * Holds display state for one app entry: the private fields start empty, null, false or -1 and
 * only summary has a getter, while selected, tag and visible are public and set directly.
 */
package ellanix;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

@SuppressLint("NewApi")
public class AppItemState {
    private String title = "";
    private String summary = "";
    private Drawable icon = null;
    private long lastUsedTime = -1L;
    private boolean flagged = false;
    private boolean hidden = false;
    private boolean ignored = false;
    private String packageName = "";

    public boolean selected = false;
    public String tag = null;
    public boolean visible = true;

    public String getSummary() {
        return summary;
    }



}
