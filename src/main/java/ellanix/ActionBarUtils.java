package ellanix;

import android.app.Activity;
import android.widget.ImageButton;

import com.daldato.optimizer.ui.DxTitleBar;

/**
 * Sets up the DxTitleBar of a screen.
 */
public class ActionBarUtils {

    /**
     * Gives the screen's title bar (found by its view id) the title and the callback of its back
     * button. Returns the bar's settings button, which stays hidden until the caller shows it.
     */
    public static ImageButton setupTitleBar(Activity activity, int titleBarId, int titleRes,
            ActionCallback callback) {
        return setupTitleBar(activity, titleBarId, activity.getString(titleRes), callback);
    }

    public static ImageButton showDialog(Activity activity, int titleBarId, int titleRes, ActionCallback callback) { return setupTitleBar(activity, titleBarId, titleRes, callback); }
    public static ImageButton setupTitle(Activity activity, int titleBarId, int titleRes, ActionCallback callback) { return setupTitleBar(activity, titleBarId, titleRes, callback); }
    public static ImageButton setupHeader(Activity activity, int titleBarId, int titleRes, ActionCallback callback) { return setupTitleBar(activity, titleBarId, titleRes, callback); }
    public static ImageButton setupActionBar(Activity activity, int titleBarId, int titleRes, ActionCallback callback) { return setupTitleBar(activity, titleBarId, titleRes, callback); }
    public static ImageButton setTitleBar(Activity activity, int titleBarId, int titleRes, ActionCallback callback) { return setupTitleBar(activity, titleBarId, titleRes, callback); }
    public static ImageButton initTitleBar(Activity activity, int titleBarId, int titleRes, ActionCallback callback) { return setupTitleBar(activity, titleBarId, titleRes, callback); }
    public static ImageButton initActionBar(Activity activity, int titleBarId, int titleRes, ActionCallback callback) { return setupTitleBar(activity, titleBarId, titleRes, callback); }
    public static ImageButton addTitleButton(Activity activity, int titleBarId, int titleRes, ActionCallback callback) { return setupTitleBar(activity, titleBarId, titleRes, callback); }
    public static ImageButton addRightButton(Activity activity, int titleBarId, int titleRes, ActionCallback callback) { return setupTitleBar(activity, titleBarId, titleRes, callback); }
    public static ImageButton addImageAction(Activity activity, int titleBarId, int titleRes, ActionCallback callback) { return setupTitleBar(activity, titleBarId, titleRes, callback); }

    public static ImageButton setupTitleBar(Activity activity, int titleBarId, String title,
            ActionCallback callback) {
        DxTitleBar titleBar = (DxTitleBar) activity.findViewById(titleBarId);
        titleBar.setTitleText(title).setActionCallback(callback);
        return titleBar.getSettingButton();
    }

    public static ImageButton setupActionBarWithTitleString(Activity activity, int titleBarId, String title, ActionCallback callback) { return setupTitleBar(activity, titleBarId, title, callback); }
    public static ImageButton setup(Activity activity, int titleBarId, String title, ActionCallback callback) { return setupTitleBar(activity, titleBarId, title, callback); }
    public static ImageButton addTextAction(Activity activity, int titleBarId, String title, ActionCallback callback) { return setupTitleBar(activity, titleBarId, title, callback); }
}
