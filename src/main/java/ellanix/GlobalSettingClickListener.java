/*
 * Click handler that first reports a statistics event with the value 1 and then removes the
 * settings activity's floating window, so the report goes out before the window is touched.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.settings.GlobalSettingActivity;

public class GlobalSettingClickListener implements View.OnClickListener {
    final GlobalSettingActivity activity;

    public GlobalSettingClickListener(GlobalSettingActivity globalSettingActivity) {
        this.activity = globalSettingActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        StatsReporter.getInstance(this.activity).report("hm_o", "sk_stc_s", Integer.valueOf(1));
        GlobalSettingActivity.removeFloatingWindowFrom(this.activity);
    }
}
