/*
 * Applies a brightness level to this activity's window, then schedules BrightnessTask once, 500 ms
 * later. onCreate reads the level from BrightnessHelper and applies it. If the floating setting is
 * on, it is switched off for the change and switched back on afterward. onDestroy cancels the
 * timer so the task cannot run later.
 */
package cn.com.valrerix.android.sevenkey;

import android.os.Bundle;
import android.view.WindowManager;

import ellanix.BaseActivity;
import ellanix.BoostAction;
import ellanix.BrightnessHelper;
import ellanix.BrightnessTask;
import ellanix.FloatWindowSettings;

import java.util.Timer;

public class BrightnessSettingsActivity extends BaseActivity {

    private void setBrightness(int brightness) {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // Maps a 0–255 level to the window's 0.0–1.0 scale; for example, 128 gives 128 / 255.0 ≈
        // 0.502.
        localLayoutParams.screenBrightness = (brightness / 255.0F);
        getWindow().setAttributes(localLayoutParams);
    }

    private Timer timer;

    private void scheduleDelayedTask() {
        // The timer runs the task on its own background thread, not the UI thread.
        timer = new Timer();
        BrightnessTask task = new BrightnessTask(this);
        timer.schedule(task, 500L);
    }

	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		BrightnessHelper helper = new BrightnessHelper(this);
		FloatWindowSettings settings = FloatWindowSettings.getInstance(this);
		int brightness = helper.getBrightness(this);

		if (settings.isFloatingShown()) {
			settings.setFloatingShown(false);
			setBrightness(brightness);
			settings.setFloatingShown(true);
		} else {
			setBrightness(brightness);
		}

		BoostAction.notifyStateChanged(this);
		scheduleDelayedTask();
	}

	@Override
	protected void onDataReady() {

	}

	@Override
	protected void onDestroy() {
		// timer is null only if onCreate never reached scheduling; cancelling drops the task if it
		// has not run yet.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
