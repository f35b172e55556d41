package ellanix;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Closes the brightness screen once the new brightness has been applied to its window.
 */
public class BrightnessTask extends TimerTask {
    private final Activity activity;

    public BrightnessTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.finish();
            }
        });
    }
}
