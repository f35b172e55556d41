package ellanix;

import android.app.PendingIntent;

/**
 * The toast half of a ToastPair: what the toast says and the actions it offers. Type 1 has a text
 * with one button (buttonText, pendingIntent) and an icon; type 2 has a message with a left and a
 * right button, each with its intent and the stat key reported when it is tapped.
 */
public class ToastItem {
    public int id;
    public int type;
    public CharSequence content;
    public CharSequence text;
    public CharSequence message;
    public String actionText;
    public String buttonText;
    public int iconRes;
    public PendingIntent pendingIntent;
    public String leftText;
    public PendingIntent leftIntent;
    public String leftStatKey;
    public String rightText;
    public PendingIntent rightIntent;
    public String rightStatKey;
}
