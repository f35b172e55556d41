/*
 * Shows a sensitivity dialog while a ShakeDetector with a custom threshold listens for shakes, and
 * closes it on a timer through dismissTask. onCreate records the current sensitivity setting
 * before switching sensitivity mode on. The detector runs only between onResume and onPause, and
 * onPause removes any pending dismissal.
 */
package com.daldato.optimizer.module.external;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;

import com.daldato.optimizer.R;

import ellanix.AlertDialogBuilder;
import ellanix.BaseActivity;
import ellanix.DialogClickListener;
import ellanix.DismissTask;
import ellanix.ShakeCallback;
import ellanix.ShakeDetector;
import ellanix.SettingsHelper;

public class SetSensitivityActivity extends BaseActivity implements
        ShakeCallback {

    private AlertDialogBuilder dialog = null;

    private boolean sensitivityOn;

    private ShakeDetector dialogController;

    private Handler handler;

    /**
     * Records whether a shake has been seen, so the 2-second dismissal is queued only once per
     * shake sequence.
     */
    private boolean timeoutScheduled = false;

    private Runnable dismissTask = new DismissTask(this);

    public static Runnable getDismissTask(SetSensitivityActivity activity) {
        return activity.dismissTask;
    }

    public static Handler getHandler(SetSensitivityActivity activity) {
        return activity.handler;
    }

    public static ShakeDetector getController(SetSensitivityActivity activity) {
        return activity.dialogController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sensitivityOn = SettingsHelper.isSensitivityOn(this);
        handler = new Handler();

        dialogController = new ShakeDetector(this);
        dialogController.setCustomThreshold(true);
        SettingsHelper.setSensitivityMode(this, true);

        initDialog();
        dialog.show();
    }

    private void initDialog() {
        if (dialog == null) {
            dialog = new AlertDialogBuilder(this);
        }

        LayoutInflater inflater = dialog.getLayoutInflater();
        dialog.setContentView(inflater.inflate(R.layout.set_sensitivity, null));
        dialog.setOkButton(R.string.views_set_sensitivity_act_close, new DialogClickListener(this));
        dialog.setOnCancelListener(new DialogClickListener(this));
    }

    @Override
    public void onShake() {
        // Repeated shakes do not stack dismissals; only the first one queues the task 2000 ms
        // later.
        if (!timeoutScheduled) {
            timeoutScheduled = true;
            handler.postDelayed(dismissTask, 2000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // This removes every pending posting of dismissTask, both the 8-second one and the
        // 2-second one.
        handler.removeCallbacks(dismissTask);

        if (isFinishing() && sensitivityOn) {
        }

        dialogController.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        dialogController.start(this);

        // Each resume gives the dialog 8 seconds. If a shake already happened, the dismissal is
        // queued again for 2 seconds, because onPause cleared it.
        handler.postDelayed(dismissTask, 8000);
        if (timeoutScheduled) {
            handler.postDelayed(dismissTask, 2000);
        }
    }

}
