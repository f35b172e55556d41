package ellanix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Shows the app-update prompt for the stored update; its button opens the download address.
 */
class UpdatePrompter {
    private static final UpdatePrompter INSTANCE = new UpdatePrompter();

    static UpdatePrompter getInstance() {
        return INSTANCE;
    }

    /** auto is true when the prompt was not asked for by the user. */
    void prompt(final Activity activity, boolean auto, Activity owner) {
        final UpdateInfo info = FeatureStats.getUpdateInfo(activity);
        if (info == null || activity.isFinishing()) {
            return;
        }
        StatsReporter.getInstance(activity).reportEvent("sau", auto ? "auto" : "user", 1);
        new AlertDialog.Builder(owner)
                .setTitle(R.string.update_prompt_title)
                .setMessage(info.description)
                .setPositiveButton(R.string.update_prompt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
