package ellanix;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.R;

import java.io.File;
import java.util.List;

/**
 * Detail page of one app with its download button. Subclasses describe the app in
 * createDetailInfo (called once from onCreate); the button starts the download in the download
 * provider, follows its progress, installs the finished APK and opens the installed app.
 */
public abstract class BaseDownloadActivity extends BaseActivity implements View.OnClickListener, DownloadListener {
    protected Context appContext;
    protected DownloadDetailInfo detailInfo;
    protected TextView descView;
    /** Task state: -1 none, 1 queued, 2 downloading, 3 failed, 6 downloaded. */
    protected int downloadState = -1;
    protected boolean hasRecommend;
    protected boolean fromHaina;
    protected Button downloadButton;
    private TextView progressView;
    private LinearLayout snapshotsView;
    private ImageLoader imageLoader;
    private boolean adFree;
    private long downloadedSize;

    protected abstract DownloadDetailInfo createDetailInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        detailInfo = createDetailInfo();
        if (detailInfo == null || isFinishing()) {
            return;
        }
        setContentView(R.layout.download_detail_activity);
        imageLoader = new ImageLoader(this);
        initViews();
        loadDescription();
        DownloadInfoOut task = ConfigManager.getDownloadManager(this).getTask(detailInfo.project, detailInfo.pkgName);
        if (task != null) {
            downloadState = task.state;
            downloadedSize = task.downloadedSize;
            if (downloadState == 1 || downloadState == 2) {
                ConfigManager.getDownloadManager(this).addListeners(task, this);
            }
        }
        updateViews();
    }

    protected void initViews() {
        ImageView icon = (ImageView) findViewById(R.id.detail_icon);
        if (detailInfo.iconEmbedded != 0) {
            icon.setImageResource(detailInfo.iconEmbedded);
        } else if (detailInfo.iconUrl != null) {
            imageLoader.load(detailInfo.iconUrl, icon);
        }
        ImageView banner = (ImageView) findViewById(R.id.detail_banner);
        if (isBannerEnabled() && detailInfo.bannerUrl != null) {
            imageLoader.load(detailInfo.bannerUrl, banner);
        } else {
            banner.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.detail_title)).setText(detailInfo.appName);
        ((TextView) findViewById(R.id.detail_size)).setText(Formatter.formatFileSize(this, detailInfo.apkSize));
        descView = (TextView) findViewById(R.id.detail_desc);
        progressView = (TextView) findViewById(R.id.detail_progress);
        snapshotsView = (LinearLayout) findViewById(R.id.detail_snapshots);
        downloadButton = (Button) findViewById(R.id.download_btn);
        downloadButton.setOnClickListener(this);
    }

    /**
     * Shows the description that came with the item.
     */
    protected void loadDescription() {
        descView.setText(detailInfo.appDesc);
    }

    protected boolean isBannerEnabled() {
        return true;
    }

    /**
     * The page hides its ads for ad-free items; it shows none itself.
     */
    protected void setAdFree(boolean adFree) {
        this.adFree = adFree;
    }

    protected void showSnapshots(List<String> urls) {
        if (urls == null) {
            return;
        }
        snapshotsView.removeAllViews();
        for (String url : urls) {
            ImageView view = new ImageView(this);
            snapshotsView.addView(view);
            imageLoader.load(url, view);
        }
    }

    /**
     * Button text and progress for the current state, and the installed state of the app.
     */
    protected void updateViews() {
        if (PackageHelper.isInstalled(this, detailInfo.pkgName)) {
            downloadButton.setText(R.string.tb_open);
            progressView.setVisibility(View.GONE);
            setExtraViewVisibility(View.GONE);
            return;
        }
        progressView.setVisibility(downloadState == 1 || downloadState == 2 ? View.VISIBLE : View.GONE);
        if (downloadState == 1 || downloadState == 2) {
            downloadButton.setText(R.string.state_downloading);
            long percent = detailInfo.apkSize > 0 ? downloadedSize * 100 / detailInfo.apkSize : 0;
            progressView.setText(percent + "%");
        } else if (downloadState == 6) {
            downloadButton.setText(R.string.tb_install);
        } else if (downloadState == 3) {
            downloadButton.setText(R.string.gl_retry);
        } else {
            downloadButton.setText(R.string.duapp_res_download);
        }
        setExtraViewVisibility(downloadState == 6 ? View.GONE : View.VISIBLE);
    }

    /**
     * Subclasses show or hide their own views with the download button's state.
     */
    protected void setExtraViewVisibility(int visibility) {
    }

    /**
     * Reports the started download; subclasses report under their project.
     */
    protected void reportDownload() {
        StatsReporter.getInstance(this).reportEvent("download_start", detailInfo.pkgName, 1);
    }

    public void onClick(View v) {
        if (PackageHelper.isInstalled(this, detailInfo.pkgName)) {
            openApp();
        } else if (downloadState == 6) {
            installApk();
        } else if (downloadState != 1 && downloadState != 2) {
            startDownload();
        }
    }

    protected void openApp() {
        PackageHelper.launch(this, detailInfo.pkgName);
    }

    private void installApk() {
        String path = detailInfo.buildFilePath();
        if (new File(path).exists()) {
            ApkInstaller.install(this, path);
        } else {
            downloadState = -1;
            updateViews();
        }
    }

    /**
     * Queues the download of detailInfo and follows it.
     */
    protected void startDownload() {
        downloadState = 1;
        downloadedSize = 0;
        ConfigManager.startDownload(ConfigManager.getDownloadManager(this), detailInfo, this);
        reportDownload();
        updateViews();
    }

    /**
     * Messages of the page's UiHandler; 1 refreshes the views after a download event.
     */
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            updateViews();
            if (downloadState == 6) {
                installApk();
            }
        }
    }

    private void post(final int state, long done) {
        downloadedSize = done;
        if (downloadButton != null) {
            downloadButton.post(new Runnable() {
                public void run() {
                    downloadState = state;
                    handleMessage(Message.obtain(null, 1));
                }
            });
        }
    }

    public void onStateChanged(int state) {
        post(state, downloadedSize);
    }

    public void onUpdate(String filePath, long downloaded, long totalSize, int state) {
        post(state, downloaded);
    }

    public void onProgress(long downloaded, long totalSize, int state) {
        post(state, downloaded);
    }

    public void onFinished(String filePath, boolean success, int state, String url, int resultCode) {
        post(success ? 6 : 3, downloadedSize);
    }
}
