package ellanix;

import android.content.DialogInterface;
import android.view.View;

import com.daldato.optimizer.module.external.SetSensitivityActivity;

/**
 * Closing the shake-sensitivity dialog, by its button or by cancelling it, closes the screen.
 */
public class DialogClickListener implements View.OnClickListener, DialogInterface.OnCancelListener {
    final SetSensitivityActivity activity;

    public DialogClickListener(SetSensitivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
