/*
 * Applies messages from the download listener and from the activity itself to
 * PluginDownloadActivity, on the thread whose looper the handler uses. Codes 10, 11, 12 and 14
 * copy arg1 into the activity's state before calling the matching callback. Code 13 polls every
 * 500 ms until state reaches 4, then restarts the download. Codes 15, 16 and 17 show an error
 * toast and reset the screen.
 */
package ellanix;

import android.os.Handler;
import android.os.Message;

/**
 * Handles messages from the download listener on the UI thread.
 */
class ActivityMessageHandler extends Handler {
    final PluginDownloadActivity activity;

    ActivityMessageHandler(PluginDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after finish() are dropped, so no UI work runs on a closing
        // activity.
        if (activity.isFinishing()) return;

        switch (msg.what) {
            case 10:
                activity.state = msg.arg1;
                activity.onProgressStarted();
                break;
            case 11:
                activity.state = msg.arg1;
                // arg2 carries the percentage computed in ActivityProgressListener.postProgress.
                activity.progressValue = msg.arg2;
                activity.onProgressUpdated();
                break;
            case 12:
                activity.state = msg.arg1;
                String url = (String) msg.obj;
                activity.resumeDownload(url);
                break;
            case 14:
                activity.state = msg.arg1;
                activity.onDownloadError();
                break;
            case 13:
                // Clearing downloading stops the poll. Otherwise each 13 re-posts itself, so one
                // delayed retry stays pending until state equals 4.
                if (activity.downloading) {
                    if (activity.state == 4) {
                        ConfigManager.startDownload(activity.installer, activity.pluginInfo, activity.downloadListener);
                    } else {
                        activity.uiHandler.sendEmptyMessageDelayed(13, 500);
                    }
                }
                break;
            case 15:
                activity.showErrorAndReset(R.string.plugin_unzip_error);
                break;
            case 16:
                activity.showErrorAndReset(R.string.plugin_install_error);
                break;
            case 17:
                activity.showErrorAndReset(R.string.plugin_name);
                break;
        }

        super.handleMessage(msg);
    }
}
