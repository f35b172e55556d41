/*
 * Opens the anti-spam help page in the in-app web browser activity when clicked, passing the page
 * address and a localized title as intent extras.
 */
package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.antispam.AntiSpamActivity;
import com.daldato.optimizer.web.WebBrowserActivity;

public class AntiSpamHelpClickListener implements View.OnClickListener {
    private final AntiSpamActivity activity;

    public AntiSpamHelpClickListener(AntiSpamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(activity, WebBrowserActivity.class);
        // The help address goes through AntiSpamActivity.buildUrl, so the browser receives the
        // built URL rather than the raw constant.
        final String url = AntiSpamActivity.buildUrl(activity,
                "http://faq.example/appfaq/antispam");
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_title",
                activity.getResources().getString(R.string.antispam_help_title));
        activity.launchActivity(intent);
    }
}
