package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.saveflow.CommonHelpActivity;

/**
 * Opens the shared help screen. The extras carry the title, question and answer resources to show.
 */
class OpenHelpListener implements View.OnClickListener {
    final SuperModeActivity activity;

    OpenHelpListener(SuperModeActivity superModeActivity) {
        this.activity = superModeActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, CommonHelpActivity.class);
        intent.putExtra("extra.titleRes", 2131690892);
        intent.putExtra("extra.questionsRes", 2131427347);
        intent.putExtra("extra.answersRes", 2131427346);
        this.activity.launchActivity(intent);
    }
}
