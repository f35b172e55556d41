/*
 * Adapter for the toolbox app list: it keeps only APK entries, draws each row through
 * ToolboxItem.bindView and acts on the row's action button. A click is routed by uiState and
 * status to a disabled tip, launching the installed app, installing a downloaded file or starting
 * a download. A download goes through a confirmation whose listener starts the actual download.
 * updateItemState keeps rows in step with installs and removals.
 */
package ellanix;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.module.toolbox.TBConfigItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolboxListAdapter extends BaseAdapter implements View.OnClickListener, ExposureListener {
    private int clickedPosition;
    /**
     * Rows in display order; pkgNames gathers the package names of added items, and openApp uses
     * it to choose the stats key.
     */
    private ArrayList items = new ArrayList();
    private ArrayList pkgNames = new ArrayList();
    /**
     * Default download project, replaced by the constructor argument and used unless an item is
     * flagged isFromHaina.
     */
    protected String sourceName = "toolbox";
    protected Activity activity;
    private ImageLoader imageLoader;
    private Context context;
    private LayoutInflater inflater;
    DownloadManager downloadManager;
    private String category;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public ToolboxListAdapter(Activity activity, ImageLoader imageLoader, String project) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.context = activity.getApplicationContext();
        this.inflater = LayoutInflater.from(this.context);
        this.downloadManager = ConfigManager.getDownloadManager(activity);
        this.sourceName = project;
        this.category = "toolbox_ads";
    }

    /**
     * Replaces the rows and drops any entry whose config is not an APK; callers must call
     * notifyDataSetChanged themselves.
     */
    public void setItems(List newItems) {
        this.items.clear();
        for (ToolboxItem item : (List<ToolboxItem>) newItems) {
            if (item.getConfig().isApk()) {
                this.items.add(item);
                this.pkgNames.add(item.getPkgName());
            }
        }
    }

    public void addItems(List newItems) {
        for (ToolboxItem item : (List<ToolboxItem>) newItems) {
            if (item.getConfig().isApk()) {
                this.items.add(item);
                this.pkgNames.add(item.getPkgName());
            }
        }
    }

    public void clearItems() {
        this.items.clear();
    }

    public boolean containsItem(ToolboxItem item) {
        return this.items.contains(item);
    }

    /**
     * First scans the project's download tasks for this package and notes whether its file is
     * missing. Then each matching row becomes uiState 3 when installed. On uninstall, a row at 3
     * goes back to 1, and its status resets to -1 (idle) if the file is gone, so it offers
     * Download again instead of Install. Any matching row triggers a redraw.
     */
    public void updateItemState(String pkgName, String project, DownloadManager downloadManager, boolean installed) {
        // set when a task for this package exists but its file is gone
        boolean fileNotExists = false;
        boolean changed = false;
        List<DownloadInfoOut> itemList = downloadManager.getTasks(project);
        if (itemList != null && itemList.size() > 0) {
            Iterator iterator = itemList.iterator();
            while (iterator.hasNext()) {
                DownloadInfoOut item = (DownloadInfoOut) iterator.next();
                if (pkgName.equals(item.pkgName) && !new File(item.buildFilePath()).exists()) {
                    fileNotExists = true;
                    break;
                }
            }
        }

        for (ToolboxItem toolboxItem : (ArrayList<ToolboxItem>) this.items) {
            if (toolboxItem.getConfig().pkgName.equals(pkgName)) {
                if (installed) {
                    toolboxItem.uiState = 3;
                } else if (toolboxItem.uiState == 3) {
                    if (fileNotExists) {
                        toolboxItem.setStatus(-1);
                    }
                    toolboxItem.uiState = 1;
                }
                changed = true;
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns a copy, so callers cannot change the adapter's row list through it.
     */
    @Override
    public List getItems() {
        return new ArrayList(this.items);
    }

    @Override
    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public ToolboxItem getItemAt(int position) {
        return (ToolboxItem) this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * The button is tagged with its row position and wired to this adapter so onClick can find the
     * item; bindView must set the holder tag before it is read here.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cv = convertView;
        if (cv == null) {
            cv = this.inflater.inflate(R.layout.tb_list_item, null);
        }
        ((ToolboxItem) this.items.get(position)).bindView(cv, this.imageLoader);
        ToolboxViewHolder holder = (ToolboxViewHolder) cv.getTag();
        holder.actionButton.setTag(Integer.valueOf(position));
        holder.actionButton.setOnClickListener(this);
        return cv;
    }

    /**
     * Checks run in order: uiState 2 shows a tip, uiState 3 opens the app, an installable status
     * installs, and an in-progress, failed or idle status goes to startDownload with a 1-based
     * position. clickedPosition is kept for installOrResume, which may restart a download.
     */
    @Override
    public void onClick(View v) {
        Integer position = (Integer) v.getTag();
        if (position != null) {
            this.clickedPosition = position.intValue();
            ToolboxItem item = getItemAt(position);
            if (item.uiState == 2) {
                ToastUtil.toast(this.context, R.string.tb_disable_tips, Toast.LENGTH_SHORT);
            } else if (item.uiState == 3) {
                openApp(item.getConfig());
            } else if (item.isInstallable()) {
                try {
                    installOrResume(item);
                } catch (Exception e) {
                }
            } else if (item.isInProgress() || item.isFailed() || item.isIdle()) {
                try {
                    startDownload(item, position.intValue() + 1);
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Items already in progress, including queued or paused ones, only get updateProjectOf with
     * the chosen project and package. Otherwise the project is marked pending and the
     * confirm-and-report path runs.
     */
    public void startDownload(ToolboxItem item, int postion) {
        String project;
        TBConfigItem config = item.getConfig();
        if (config.isFromHaina) {
            project = "toolbox_haina";
        } else {
            project = this.sourceName;
        }
        if (item.isInProgress()) {
            this.downloadManager.updateProjectOf(project, config.pkgName);
            return;
        }
        DownloadHelper.markPending(project, true);
        downloadAndReport(item, postion);
    }

    /**
     * The confirmation helper gets the package size, the idle flag and a DownloadConfirmListener,
     * which starts the download once confirmed. For idle items the stats event is sent right away,
     * before confirmation: under toolbox_hds for isFromHaina items and the current category
     * otherwise.
     */
    public void downloadAndReport(ToolboxItem item, int postion) {
        TBConfigItem config = item.getConfig();
        DownloadHelper.confirmDownloadIfNeeded(this.activity, config.pkgSize, item.isIdle(), new DownloadConfirmListener(this, config, item));
        if (item.isIdle()) {
            JSONObject j = new JSONObject();
            try {
                j.put("pos", postion);
                j.put("pkg_name", config.pkgName);
                j.put("toolbox_ln", TBJsonUtils.getCategoryTitle(this.context, config.flagType));
                j.put("toolbox_ha", config.hasAd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (config.isFromHaina) {
                StatsReporter.getInstance(this.context).report("toolbox_hds", j);
            } else {
                StatsReporter.getInstance(this.context).report(getCategory(), j);
            }
        }
    }

    /**
     * Finds this package's task in the item's project. If the file is missing, the download
     * restarts at clickedPosition + 1; an existing file is installed only when the task state is
     * 6. If no task matches, nothing happens.
     */
    public void installOrResume(ToolboxItem item) {
        boolean isFromHaina = item.getConfig().isFromHaina;
        String source = this.sourceName;
        if (isFromHaina) {
            source = "toolbox_haina";
        }
        List<DownloadInfoOut> files = this.downloadManager.getTasks(source);
        DownloadInfoOut down = null;
        Iterator iterator = files.iterator();
        while (iterator.hasNext()) {
            DownloadInfoOut info = (DownloadInfoOut) iterator.next();
            if (item.getConfig().pkgName.equals(info.pkgName)) {
                down = info;
                break;
            }
        }
        if (down != null) {
            String filePath = down.buildFilePath();
            if (!new File(filePath).exists()) {
                startDownload(item, this.clickedPosition + 1);
            } else if (down.state == 6) {
                ApkInstaller.install(this.activity, filePath);
            }
        }
    }

    /**
     * Launches the package only if it is installed, and otherwise shows a tip. The stat key is
     * toolbox_ar for packages added to this list and toolbox_gr for others.
     */
    public void openApp(TBConfigItem item) {
        if (!PackageHelper.isInstalled(this.context, item.pkgName)) {
            ToastUtil.toast(this.context, R.string.tb_no_app, Toast.LENGTH_SHORT);
            return;
        }
        PackageHelper.launchApp(this.context, item.pkgName);
        if (this.pkgNames.contains(item.pkgName)) {
            StatsReporter.getInstance(this.context).reportValue("toolbox_ar", item.pkgName, Integer.valueOf(1));
        } else {
            StatsReporter.getInstance(this.context).reportValue("toolbox_gr", item.pkgName, Integer.valueOf(1));
        }
    }

    /**
     * Stats key for idle download starts; it defaults to toolbox_ads.
     */
    public void setCategory(String category_arg) {
        this.category = category_arg;
    }

    public String getCategory() {
        return this.category;
    }
}
