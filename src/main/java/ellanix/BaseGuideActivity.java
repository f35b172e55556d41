package ellanix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.R;

/**
 * A guide page that offers an app: picture, title, two descriptions and a button that opens the
 * app when installed or downloads it. Subclasses give the content and the download; the page
 * shows a loading view until showGuide.
 */
public class BaseGuideActivity extends BaseActivity implements ActivityHook, View.OnClickListener {
    private static final String DOWNLOAD_AUTHORITY = "com.baidu.mobilesecurity.intl.apkdownloader.provider";

    /**
     * What the button downloads; from createDownloadInfo unless a subclass replaces it.
     */
    protected DownloadInfo downloadInfo;

    private View loadingView;
    private View guideView;
    private ImageView imageView;
    private TextView titleView;
    private TextView topDescView;
    private TextView bottomDescView;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that names a layout shows it as the guide page; its "sure" button closes it.
        int layout = getLayoutType(getIntent());
        if (layout != 0) {
            setContentView(layout);
            View sure = findViewById(R.id.sure);
            if (sure != null) {
                sure.setOnClickListener(this);
            }
            return;
        }
        setContentView(R.layout.base_guide_activity);
        loadingView = findViewById(R.id.base_guide_loading);
        guideView = findViewById(R.id.base_guide_content);
        imageView = (ImageView) findViewById(R.id.base_guide_image);
        titleView = (TextView) findViewById(R.id.base_guide_title);
        topDescView = (TextView) findViewById(R.id.base_guide_top_desc);
        bottomDescView = (TextView) findViewById(R.id.base_guide_bottom_desc);
        button = (Button) findViewById(R.id.base_guide_button);
        button.setOnClickListener(this);
        findViewById(R.id.base_guide_close).setOnClickListener(this);
        downloadInfo = createDownloadInfo();
    }

    /** The layout of the guide page, or 0 for the app offer page. */
    public int getLayoutType(Intent intent) {
        return 0;
    }

    /**
     * Messages of the subclass's UiHandler; the page itself sends none.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    protected DownloadInfo createDownloadInfo() {
        return null;
    }

    protected int getGuideImageRes() {
        return 0;
    }

    protected String getTopDesc() {
        return null;
    }

    protected String getBottomDesc() {
        return null;
    }

    protected String getGuideTitle() {
        return null;
    }

    protected String getButtonText() {
        return null;
    }

    /**
     * The button's action when the offered app is installed.
     */
    protected void openInstalledApp() {
        PackageHelper.launch(this, downloadInfo.pkgName);
    }

    /**
     * Reports the button click that started a download.
     */
    protected void reportDownloadClick() {
    }

    /**
     * The guide is closed without taking the offer.
     */
    public void onCancelled() {
        finish();
    }

    /**
     * Fills the guide from the subclass's content and shows it.
     */
    protected void showGuide() {
        int image = getGuideImageRes();
        if (image != 0) {
            imageView.setImageResource(image);
        }
        titleView.setText(getGuideTitle());
        topDescView.setText(getTopDesc());
        bottomDescView.setText(getBottomDesc());
        button.setText(getButtonText());
        guideView.setVisibility(View.VISIBLE);
    }

    protected void setGuideTitle(String title) {
        titleView.setText(title);
    }

    protected void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == button) {
            if (downloadInfo != null) {
                if (PackageHelper.isInstalled(this, downloadInfo.pkgName)) {
                    openInstalledApp();
                } else {
                    DownloadManager.getInstance(this, DOWNLOAD_AUTHORITY).addTask(downloadInfo);
                    reportDownloadClick();
                }
            }
            finish();
        } else {
            onCancelled();
        }
    }
}
