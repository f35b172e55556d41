package ellanix;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A daily task. Its texts come from the string resources named after its guid: guid + "_title"
 * and guid + "_detail1" to "_detail3"; the task name stands in for a missing title.
 */
public class NormalTask extends TaskBase {
    /** Name of the task's icon drawable. */
    public String icon;
    public boolean completed;
    public String title;
    /** Detail lines shown when the task is opened. */
    public String[] details = new String[] { "", "", "" };

    @Override
    public void setGuid(Context context, String guid) {
        super.setGuid(context, guid);
        String text = findString(context, "_title");
        title = text != null ? text : name;
        for (int i = 0; i < details.length; i++) {
            text = findString(context, "_detail" + (i + 1));
            details[i] = text != null ? text : (i == 0 && title != null ? title : "");
        }
    }

    /** The drawable named by icon; the app icon when there is none. */
    public Drawable getIcon(Context context) {
        return loadDrawable(context, icon);
    }

    /** The drawable named icon + "_large"; the small icon when there is none. */
    public Drawable getLargeIcon(Context context) {
        int id = icon == null ? 0
                : context.getResources().getIdentifier(icon + "_large", "drawable", context.getPackageName());
        return id != 0 ? context.getResources().getDrawable(id) : getIcon(context);
    }

    private static Drawable loadDrawable(Context context, String name) {
        // The seeded rows hold icon numbers ("0" to "3"), which getIdentifier would take as ids.
        int id = name == null || android.text.TextUtils.isDigitsOnly(name) ? 0
                : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id != 0) {
            return context.getResources().getDrawable(id);
        }
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }
}
