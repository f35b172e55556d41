package ellanix;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app search result list: icon, name, size and an action button that downloads the app,
 * installs the downloaded APK or opens the installed app, with the download's percentage.
 */
public class AppsSearchListAdapter extends BaseAdapter implements ExposureListener, View.OnClickListener {
    private final Context context;
    private final ImageLoader imageLoader;
    private final DownloadManager downloadManager;
    private final List items = new ArrayList();
    private boolean networkAvailable;

    public AppsSearchListAdapter(Context context, ImageLoader imageLoader, DownloadManager downloadManager,
            String project) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.downloadManager = downloadManager;
    }

    /**
     * Icons are fetched only while the network is available.
     */
    public void setNetworkAvailable(boolean available) {
        networkAvailable = available;
    }

    public void updateList(List list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * True when the list holds item, so its row must be redrawn.
     */
    public boolean updateItem(AppSearchItem item) {
        return items.contains(item);
    }

    public List getItems() {
        return items;
    }

    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(96, 96));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.addView(new TextView(context));
            texts.addView(new TextView(context));
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            Button button = new Button(context);
            button.setOnClickListener(this);
            row.addView(button);
        }
        AppSearchItem item = (AppSearchItem) items.get(position);
        ImageView icon = (ImageView) row.getChildAt(0);
        LinearLayout texts = (LinearLayout) row.getChildAt(1);
        Button button = (Button) row.getChildAt(2);
        if (networkAvailable && item.getConfigItem().iconUrl != null) {
            imageLoader.load(item.getConfigItem().iconUrl, icon);
        } else {
            imageLoader.load(null, icon);
            icon.setImageDrawable(null);
        }
        ((TextView) texts.getChildAt(0)).setText(item.getConfigItem().appName);
        ((TextView) texts.getChildAt(1)).setText(Formatter.formatFileSize(context, item.getConfigItem().size));
        button.setTag(item);
        if (item.isDownloading()) {
            button.setText(item.getPercent() + "%");
        } else if (PackageHelper.isInstalled(context, item.getPkgName())) {
            button.setText(R.string.tb_open);
        } else if (item.getState() == 6) {
            button.setText(R.string.tb_install);
        } else if (item.getState() == 3) {
            button.setText(R.string.gl_retry);
        } else {
            button.setText(R.string.duapp_res_download);
        }
        return row;
    }

    /**
     * The row's button: opens an installed app, installs a finished download, else starts the
     * download (a running one is left alone).
     */
    public void onClick(View v) {
        AppSearchItem item = (AppSearchItem) v.getTag();
        if (item.isDownloading()) {
            return;
        }
        if (PackageHelper.isInstalled(context, item.getPkgName())) {
            PackageHelper.launch(context, item.getPkgName());
            return;
        }
        DownloadInfo info = item.createDownloadInfo();
        if (item.getState() == 6 && new File(info.buildFilePath()).exists()) {
            ApkInstaller.install(context, info.buildFilePath());
            return;
        }
        item.setState(1);
        ConfigManager.startDownload(downloadManager, info, item);
        notifyDataSetChanged();
    }
}
