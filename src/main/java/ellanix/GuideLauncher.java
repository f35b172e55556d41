package ellanix;

import android.app.Activity;
import android.content.Intent;

import com.daldato.optimizer.NewGuideActivity;

/**
 * Opens the new-user guide with the settings guide page.
 */
class GuideLauncher {

    static void show(Activity activity) {
        Intent intent = new Intent(activity, NewGuideActivity.class);
        intent.putExtra("extra.layout", R.layout.setting_guide);
        activity.startActivity(intent);
    }
}
