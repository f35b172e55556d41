/*
 * Turns the anti-spam setting on when the view is clicked, through the settings instance obtained
 * for the held activity.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.antispam.AntiSpamActivity;

public class AntiSpamEnableClickListener implements View.OnClickListener {
    private final AntiSpamActivity activity;

    public AntiSpamEnableClickListener(AntiSpamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AntiSpamSettings.getInstance(activity).setEnabled(true);
    }
}
