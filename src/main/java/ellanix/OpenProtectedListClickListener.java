/*
 * Opens TaskManTabActivity on the protected list fragment from a popup entry, then dismisses the
 * popup.
 */
package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;
import com.daldato.optimizer.module.taskman.TaskManTabActivity;

public class OpenProtectedListClickListener implements View.OnClickListener {
    final SuperAccMainActivity activity;
    final AnchoredPopup popup;

    public OpenProtectedListClickListener(SuperAccMainActivity activity, AnchoredPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TaskManTabActivity.class);
        // The receiving activity reads these two extras, so the key strings here must match the
        // ones it looks up.
        intent.putExtra("fragment_name", "ProtectedList");
        intent.putExtra("protected_direct_finish", true);
        activity.launchActivity(intent);
        popup.dismiss();
    }
}
