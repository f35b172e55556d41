package ellanix;

import android.app.Activity;

/**
 * The title bar's back button of a picker screen: closes the screen.
 */
public class NavBackListener implements ActionCallback {
    private final Activity activity;

    public NavBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
