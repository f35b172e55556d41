package ellanix;

import android.content.Context;

/**
 * A medal of the account medals table. The icon is either a built-in icon number ("0" to "3") or
 * an http URL; the share texts are keys of string resources ("medal_share_" + key and
 * "medal_share_guide_" + key).
 */
public class MedalItem {
    public int id;
    public String name;
    /** Built-in icon number, or -1 when the icon is a URL. */
    public int iconIndex = -1;
    public String iconUrl;
    public String shareText;
    public String shareGuide;

    public void setIcon(Context context, String icon) {
        if (icon != null && icon.startsWith("http")) {
            iconUrl = icon;
            iconIndex = -1;
        } else {
            iconUrl = null;
            try {
                iconIndex = Integer.parseInt(icon);
            } catch (NumberFormatException e) {
                iconIndex = -1;
            }
        }
    }

    /** The string named "medal_share_" + key; the medal name when there is none. */
    public void setShareText(Context context, String key) {
        int resId = context.getResources().getIdentifier("medal_share_" + key, "string", context.getPackageName());
        shareText = resId != 0 ? context.getString(resId) : name;
    }

    public void setShareGuide(String key) {
        shareGuide = key;
    }
}
