/*
 * Opens the shared help screen from the title bar button, passing the help title, question and
 * answer resource ids as intent extras.
 */
package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.saveflow.CommonHelpActivity;

class OpenHelpListener implements View.OnClickListener {
    final SuperModeActivity activity;

    OpenHelpListener(SuperModeActivity superModeActivity) {
        this.activity = superModeActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, CommonHelpActivity.class);
        // The three extras carry resource ids, not text; questions and answers are array resources
        // that the help screen reads.
        intent.putExtra("extra.titleRes", R.string.supermode_help_title);
        intent.putExtra("extra.questionsRes", R.array.supermode_help_questions);
        intent.putExtra("extra.answersRes", R.array.supermode_help_answers);
        this.activity.launchActivity(intent);
    }
}
