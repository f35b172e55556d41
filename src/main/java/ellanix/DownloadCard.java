/*
 * Card that recommends one app from a DownloadItem3 and drives its download, install and launch
 * through a single action button. An int state, first read from the download manager's task list
 * and later changed by DownloadListener callbacks and app-change events, decides both the button
 * label and what a click does. The callbacks store the state directly, and three of the four post
 * a label change through the button so it runs on the UI thread. The constructor registers the
 * card with AppInfoManager, and detachView is what unregisters it.
 */
package ellanix;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;

public class DownloadCard implements View.OnClickListener, DownloadListener,
        ItemListener, Card {

    private Context context;
    DownloadItem3 item;

    DownloadManager downloadManager;
    private LayoutInflater inflater;
    private View cardView;
    Button actionButton;
    /**
     * Starts at -1, a value for which a click starts a download; onClick shows how each value is
     * handled.
     */
    private int state = -1;
    private String downloadTag;

    public DownloadCard(Context context, DownloadItem3 item) {
        this.context = context;
        this.item = item;
        this.inflater = LayoutInflater.from(this.context);
        // Every task this card starts or looks up is filed under this project tag.
        this.downloadTag = "okrdownload";
        this.downloadManager = ConfigManager.getDownloadManager(this.context);
        AppInfoManager.getInstance(this.context).registerListener(this);
    }

    @Override
    public void attachView(ViewGroup root) {
        cardView = inflater.inflate(R.layout.health_card, root, false);
        View bg = cardView.findViewById(R.id.card_bg);
        TextView titleView = (TextView)cardView.findViewById(R.id.card_title);
        TextView descView = (TextView)cardView.findViewById(R.id.card_desc);
        ImageView icon = (ImageView)cardView.findViewById(R.id.card_icon);
        // The cast requires the icon's parent to be a LinearLayout; the icon is stretched to fill
        // it.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) icon.getLayoutParams();
        ll.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ll.width = ViewGroup.LayoutParams.MATCH_PARENT;
        actionButton = (Button)cardView.findViewById(R.id.card_button);

        titleView.setText(Html.fromHtml(item.title));
        descView.setText(item.description);

        // Without an icon URL, the whole background view is hidden rather than left without an
        // image.
        if(TextUtils.isEmpty(item.iconUrl)) {
            bg.setVisibility(View.GONE);
        } else {
            new ImageLoader(context).loadImage(item.iconUrl, icon);
        }
        updateViews();

        actionButton.setBackgroundResource(R.drawable.btn_card_warn);
        actionButton
                .setTextColor(context.getResources().getColor(R.color.font_black));
        actionButton.setOnClickListener(this);

        root.addView(cardView, 0);
    }

    /**
     * Order matters: checkInstalled may set the update label, and refreshDownloadState then
     * overrides it when a matching task exists.
     */
    private void updateViews() {
        actionButton.setText(item.actionText);
        checkInstalled();
        refreshDownloadState();
    }

    public DownloadItem3 getItem() {
        return this.item;
    }

    final void refreshDownloadState() {
        // Finds the task for this package; with a null list or no match, state and label stay as
        // they were.
        List<DownloadInfoOut> os = downloadManager.getTasks(this.downloadTag);

        DownloadInfoOut downloadInfo = null;
        if (os != null) {
            for (DownloadInfoOut output :  os) {
                if (output.pkgName.equals(this.item.pkgName)) {
                    downloadInfo = output;
                    break;
                }
            }
            if (downloadInfo != null) {
                this.state = downloadInfo.state;

                // States 7, 2 and 4 subscribe to that task's events and show the downloading
                // label. Otherwise the file on disk and the install status choose between the
                // install label (state 6) and the item's own text (state -1). If neither applies,
                // state keeps the task's value.
                if (this.state == 7
                        || this.state == 2
                        || this.state == 4) {
                    this.downloadManager.addListeners(this.downloadTag,
                            this.item.pkgName, new DownloadListener[]{this});
                    actionButton.setText(R.string.state_downloading);
                } else if (this.isDownloadedNotInstalled(downloadInfo, this.item.pkgName)) {
                    this.state = 6;
                    actionButton.setText(R.string.state_install);
                } else if (this.isNotDownloaded(downloadInfo, this.item.pkgName)) {
                    this.state = -1;
                    actionButton.setText(this.item.actionText);
                }
            }
        }
    }

    private void checkInstalled() {
        String packageName = this.item.pkgName;
        if (PackageHelper.isInstalled(this.context, packageName)) {
            long versionCode = PackageHelper.getVersionCode(
                    this.context, packageName, 0);
            // An installed copy older than item.versionCode resets state to -1, so a click
            // downloads again, and labels the button as an update; an equal or newer copy changes
            // nothing.
            if (versionCode < this.item.versionCode) {
                this.state = -1;
                actionButton.setText(R.string.state_update);
            }
        }
    }

    private boolean isNotDownloaded(DownloadInfoOut downloadInfo, String packageName) {
        String filePath = downloadInfo.buildFilePath();
        File file = new File(filePath);
        if (!file.exists() && !PackageHelper.isInstalled(this.context, packageName)) {
            return true;
        }
        return false;
    }

    private boolean isDownloadedNotInstalled(DownloadInfoOut downloadInfo, String packageName) {
        String filePath = downloadInfo.buildFilePath();
        File file = new File(filePath);
        if (file.exists() && !PackageHelper.isInstalled(this.context, packageName)) {
            return true;
        }
        return false;
    }

    @Override
    public void detachView(ViewGroup root) {
        AppInfoManager.getInstance(this.context).unregisterListener(this);
    }

    @Override
    public int getScore() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (this.item == null)
            return;

        // State 10 only shows a toast, 11 launches, 6 installs, 2 pauses through updateProjectOf
        // and moves to 4, and 4 or -1 start a download; any other state does nothing.
        if (this.state == 10) {
            ToastUtil.show(context, R.string.toast_installing, Toast.LENGTH_SHORT);
        } else if (this.state == 11) {
            this.launchApp();
        } else if (this.state == 6) {
            this.installOrOpen();
        } else if (this.state != 4 && this.state != -1) {
            if (this.state == 2) {
                this.downloadManager.updateProjectOf(this.downloadTag, this.item.pkgName);
                this.state = 4;
                actionButton.setText(R.string.state_paused);
            }
        } else {
            this.startDownload();
        }
    }

    private void startDownload() {
        // A preinstalled item with a pre-downloaded path is installed at once and skips the
        // download; the cast requires this.context to be an Activity.
        if (this.item.preinstalled) {
            String path = RecommendProvider.getPredlPath(this.context, this.item.pkgName);
            if (!TextUtils.isEmpty(path)) {
                ApkInstaller.install((Activity) this.context, path);
                StatsReporter.getInstance(this.context).report("h_o_pi", item.pkgName, 1);
                return;
            }
        }
        DownloadInstallCallback cb = new DownloadInstallCallback(this);
        // The download itself starts in DownloadInstallCallback.onConfirmed, only when
        // confirmDownloadIfNeeded calls it back.
        DownloadHelper.confirmDownloadIfNeeded(context, item.apkSize, true, cb);
        StatsReporter.getInstance(context).report("h_o_ds", item.pkgName, 1);
    }

    DownloadInfo buildRequest(DownloadItem3 i) {
        DownloadInfo request = new DownloadInfo();

        request.project = this.downloadTag;
        request.pkgName = i.pkgName;
        request.appName = i.appName;
        request.versionName = i.versionName;
        request.versionCode = ((int) i.versionCode);
        request.apkSize = i.apkSize;
        request.apkUrl = i.apkUrl;
        request.iconUrl = i.iconUrl;
        request.savePath = Constants.apkDownloadDir;
        return request;
    }

    public void launchApp() {
        if (!PackageHelper.canLaunch(context, item.pkgName)) {
            ToastUtil.show(context, R.string.app_uninstalled, Toast.LENGTH_SHORT);
        } else {
            PackageHelper.launch(context, item.pkgName);
        }
    }

    public void installOrOpen() {
        List<DownloadInfoOut> os = downloadManager.getTasks(downloadTag);
        DownloadInfoOut downloadInfo = null;
        for (DownloadInfoOut output: os) {
            if (item.pkgName.equals(output.pkgName)) {
                downloadInfo = output;
                break;
            }
        }

        // No task, or a missing file, falls back to startDownload. An existing file is installed
        // only when the task state is 6; other states do nothing.
        if (downloadInfo != null) {
            String filePath = downloadInfo.buildFilePath();
            File downloadToFile = new File(filePath);

            if (!downloadToFile.exists()) {
                this.startDownload();
            } else {
                int state = downloadInfo.state;
                if (state == 6) {
                    ApkInstaller.install((Activity)this.context, filePath);
                    StatsReporter.getInstance(this.context).report("h_o_is", this.item.pkgName, 1);
                }
            }
        } else {
            this.startDownload();
        }
    }

    // from DownloadListener
    @Override
    public void onStateChanged(int state) {
        // The state is stored before the label change is posted, so a click already reads it.
        this.state = state;
        this.actionButton.post(new ShowDownloadingRunnable(this));
    }

    // from DownloadListener
    @Override
    public void onUpdate(String fileUrl, long total, long downloaded, int state) {
        this.state = state;
    }

    // from DownloadListener
    @Override
    public void onProgress(long total, long downloaded, int state) {
        this.state = state;
        this.actionButton.post(new ShowProgressRunnable(this));
    }

    // from DownloadListener
    @Override
    public void onFinished(String fileUrl, boolean unavailableStorage, int state,
            String msg, int code) {
        this.state = state;

        // Whatever the finishing state, the posted runnable shows the install label.
        this.actionButton.post(new ShowRetryRunnable(this));
    }

    // from ItemListener
    @Override
    public void onAppEvent(AppEvent event) {
        // Only AppChangeEvents for this item's package matter. Types 2 and 4 set state 11 so a
        // click launches, show the open label and report; type 3 resets state to -1 and re-reads
        // the task list. actionButton is null-checked because registration happens in the
        // constructor, before attachView creates the button.
        if ((event == null) || !(event instanceof AppChangeEvent)) {
            return;
        }
        AppChangeEvent ace = (AppChangeEvent) event;

        if ((ace.type != 2) && (ace.type != 4)) {
            if (ace.type == 3 && ace.packageName.equals(this.item.pkgName)) {
                this.state = -1;

                if (this.actionButton != null) {
                    this.actionButton.post(new RefreshStateRunnable2(this));
                }
            }
        } else if (ace.packageName.equals(this.item.pkgName)) {
            this.state = 11;

            if (this.actionButton != null) {
                this.actionButton.post(new ShowCompleteRunnable(this));
            }

            StatsReporter.getInstance(this.context).report("h_o_ic", this.item.pkgName, 1);
        }
    }

    @Override
    public void onShown() {
        if (this.item != null) {
            StatsReporter.getInstance(this.context).report("o_rcmd_s", this.item.pkgName, 1);
        }
    }

}
