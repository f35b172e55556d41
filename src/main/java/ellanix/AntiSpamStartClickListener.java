/*
 * Forwards a click to AntiSpamActivity.handleStartClick with the held activity, so all of the
 * start logic stays in that static method.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.antispam.AntiSpamActivity;

public class AntiSpamStartClickListener implements View.OnClickListener {
    private final AntiSpamActivity activity;

    public AntiSpamStartClickListener(AntiSpamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AntiSpamActivity.handleStartClick(activity);
    }
}
