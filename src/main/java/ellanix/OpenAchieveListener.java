/*
 * Opens AntispamAchieveActivity from the fragment's context; the new-task flag lets startActivity
 * work from a context that is not an Activity.
 */
package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.antispam.AntispamAchieveActivity;

class OpenAchieveListener implements View.OnClickListener {

    final StrangerLogsFragment fragment;

    OpenAchieveListener(StrangerLogsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        Intent i = new Intent(fragment.context, AntispamAchieveActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.context.startActivity(i);
    }
}
