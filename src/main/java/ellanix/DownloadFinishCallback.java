/*
 * Receives the user's confirmation from requestDownload and starts the download through the
 * activity.
 */
package ellanix;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadFinishCallback implements DownloadCallback {

    final AppSearchDetailActivity detail;

    DownloadFinishCallback(AppSearchDetailActivity detail) {
        this.detail = detail;
    }

    @Override
    public void onConfirmed() {
        // The start event with package and source is reported only when progress is 0, so resuming
        // a partly finished download is not counted again.
        if (detail.downloadProgress == 0) {
            JSONObject object = null;
            try {
                object = new JSONObject();
                object.put("as_ap", detail.downloadInfo.pkgName);
                object.put("as_af",
                        detail.configItem.source);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            StatsReporter.getInstance(detail).reportJson("am_dls", object);
        }

        detail.startDownload();
    }
}
