/*
 * Lists the tools of one material group under a banner header and keeps each row's download or
 * install state current. onCreate reads the group and project extras, registers for app change
 * events, builds views and data, then runs the load task on the UI executor. Loaded configs pass
 * through applyItems into buildItems, which wraps them as ToolboxItem rows, sorts them and syncs
 * their status. Handler messages then show the list or the empty view, refresh one row or show a
 * toast. Install and removal events are posted to the list as add or remove tasks.
 */
package com.daldato.optimizer.module.toolbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.common.ui.view.AutoScaleImageView;
import com.daldato.optimizer.R;
import com.daldato.optimizer.download.DownloadMgrActivity;
import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXLoadingInside;

import ellanix.ActivityHook;
import ellanix.AppChangeEvent;
import ellanix.AppEvent;
import ellanix.AppInfoManager;
import ellanix.BaseActivity;
import ellanix.ConfigManager;
import ellanix.DownloadHelper;
import ellanix.DownloadManager;
import ellanix.IntentExtrasReader;
import ellanix.ImageLoader;
import ellanix.ItemListener;
import ellanix.PackageHelper;
import ellanix.SafeToolsListAddTask;
import ellanix.SafeToolsListLoadTask;
import ellanix.SafeToolsListRemoveTask;
import ellanix.SafeToolsListToggleListener;
import ellanix.StatsReporter;
import ellanix.TBJsonUtils;
import ellanix.TaskExecutor;
import ellanix.ToastUtil;
import ellanix.ToolboxInstallStatusManager;
import ellanix.ToolboxItem;
import ellanix.ToolboxItemListener;
import ellanix.ToolboxListAdapter;
import ellanix.ToolboxLogTask;
import ellanix.UiHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeToolsListActivity extends BaseActivity
        implements
            View.OnClickListener,
            AdapterView.OnItemClickListener,
            ItemListener,
            ActivityHook,
            ToolboxItemListener {
    private AutoScaleImageView banner;

    private TextView description;

    private ToolBoxListView listView;

    private ImageLoader imageLoader;

    private ToolboxListAdapter adapter;

    private DownloadManager appDataManager;

    /**
     * Rows built by buildItems and handed to the adapter in refreshList; add and remove tasks
     * reach the same list through getItems.
     */
    private List items;

    private ImageView backButton;

    private ImageView downloadButton;

    private ImageView searchButton;

    private Handler handler;

    private DXLoadingInside loadingView;

    private DXEmptyView emptyView;

    private Intent launchIntent;

    /**
     * Null when the material_group extra is absent, in which case initData leaves the banner and
     * description unset.
     */
    private MaterialGroupItem group;
    
    /**
     * Selects the adapter category through getLayoutKey and is forwarded to the download screen
     * and download syncing.
     */
    private String project;

    private ToolboxInstallStatusManager toolboxManager;

    public static DXEmptyView getEmptyView(SafeToolsListActivity instance) {
        return instance.emptyView;
    }

    public static void applyItems(SafeToolsListActivity instance, List array) {
        instance.buildItems(array);
    }

    public static DXLoadingInside getLoadingView(SafeToolsListActivity instance) {
        return instance.loadingView;
    }

    public static void reloadConfig(SafeToolsListActivity instance) {
        instance.loadConfig();
    }

    public static MaterialGroupItem getGroup(SafeToolsListActivity instance) {
        return instance.group;
    }

    public static Handler getHandler(SafeToolsListActivity instance) {
        return instance.handler;
    }

    public static String getProject(SafeToolsListActivity instance) {
        return instance.project;
    }

    public static DownloadManager getAppDataManager(SafeToolsListActivity instance) {
        return instance.appDataManager;
    }

    public static ToolboxListAdapter getAdapter(SafeToolsListActivity instance) {
        return instance.adapter;
    }

    public static List getItems(SafeToolsListActivity instance) {
        return instance.items;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 shows and refills the list, 2 shows the empty view, 3 refreshes when the row
        // belongs to the adapter, and 4 shows the text in obj as a toast.
        switch (msg.what) {
            case 1: {
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                refreshList();
                break;
            }
            case 2: {
                emptyView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
            }
            case 3:
                ToolboxItem item = (ToolboxItem) msg.obj;
                updateItem(item);
                break;
            case 4: {
                String message = (String) msg.obj;
                ToastUtil.showText(this, message, Toast.LENGTH_SHORT);
                break;
            }
            default:
                break;
        }
    }
    
    private void updateItem(ToolboxItem item) {
        // Null items, or items the adapter does not hold, cause no refresh.
        if (item != null && adapter.containsItem(item)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        launchIntent = getIntent();
        // Without an intent the screen finishes before any view or listener is set up.
        if (launchIntent == null) {
            finish();
        } else {
            group = (MaterialGroupItem) IntentExtrasReader.getSerializable(launchIntent, "material_group");
            project = IntentExtrasReader.getString(launchIntent, "extra.project");

            // Registration is paired with the removal in onDestroy.
            AppInfoManager.getInstance(this).addListener(this);

            // initViews must come first because initData sets the adapter on listView and fills
            // the banner views; loadConfig runs last.
            initViews();
            initData();
            loadConfig();
        }
    }

    private void initViews() {
        View header = View.inflate(this, R.layout.toolbox_banner_header_item, null);
        banner = (AutoScaleImageView) header.findViewById(R.id.banner);
        description = (TextView) header.findViewById(R.id.banner_description);

        listView = (ToolBoxListView) findViewById(R.id.app_list);
        listView.addHeaderView(header);
        listView.setOnItemClickListener(this);

        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);
        downloadButton = (ImageView) findViewById(R.id.list_download_btn);
        downloadButton.setOnClickListener(this);

        loadingView = (DXLoadingInside) findViewById(R.id.loadingbox);
        loadingView.setLoadingText(R.string.empty_loading_tip);
        emptyView = (DXEmptyView) findViewById(R.id.emptybox);
        emptyView.setImage(R.drawable.results_no_app);
        emptyView.setTips(R.string.no_data);
        emptyView.setOnClickListener(new SafeToolsListToggleListener(this));
    }

    private void initData() {
        handler = new UiHandler(this);
        // The banner uses its own loader with a placeholder, while the adapter gets a separate
        // loader without one.
        imageLoader = new ImageLoader(this, R.drawable.bg_toolbox_app_img);
        appDataManager = ConfigManager.getDownloadManager(this);
        toolboxManager = ToolboxInstallStatusManager.getInstance(this);
        adapter = new ToolboxListAdapter(this, new ImageLoader(this), project);
        adapter.setCategory(getLayoutKey());

        listView.setAdapter(adapter);

        items = new ArrayList();

        if (group != null) {
            if (!TextUtils.isEmpty(group.imageUrl)) {
                imageLoader.displayImage(group.imageUrl, banner);
            }

            description.setText(group.description);
        }
    }

    private String getLayoutKey() {
        // Example: "toolbox_banner" gives "toolbox_bls"; a null or unknown project falls through
        // to "toolbox_tls", since equals is called on the literal.
        return "toolbox_banner".equals(project) ? "toolbox_bls"
                : "toolbox_muti_topic".equals(project) ? "toolbox_mts"
                        : "toolbox_single_topic".equals(project) ? "toolbox_sts"
                                : "toolbox_tls";
    }

    private void loadConfig() {
        TaskExecutor.getInstance().executeUi(new SafeToolsListLoadTask(this));
    }

    /**
     * Rows are appended without clearing items. Rows whose package is installed start in uiState 3
     * before sorting and status refresh.
     */
    private void buildItems(List array) {
        for (Object config : array) {
            ToolboxItem item = new ToolboxItem((TBConfigItem) config, project, this);
            if (PackageHelper.isInstalled(this, ((TBConfigItem) config).pkgName)) {
                item.uiState = 3;
            }
            items.add(item);
        }

        toolboxManager.sortByStatus(items);
        toolboxManager.refreshStatus(appDataManager, project, items);
    }

    private void refreshList() {
        // Clearing first keeps rows from an earlier load from doubling up in the adapter.
        adapter.clearItems();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        loadBannerInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        DownloadHelper.syncTasksWithFlag(appDataManager, project, true, adapter);
    }

    @Override
    public void onItemUpdated(ToolboxItem item) {
        // The update goes through the handler, so the adapter is refreshed inside handleMessage.
        handler.obtainMessage(3, item).sendToTarget();
    }

    @Override
    public void onItemStatusChanged(ToolboxItem item, boolean success, int fromState, int toState) {
        // A toast is shown only when a row leaves state 3, the state buildItems gives installed
        // apps. Example: 3 to 2 shows it, and 2 to 3 does not.
        if (fromState == 3
                && (toState != 3)) {
            String appName = item.getConfig().appName;

            String message = getResources().getString(R.string.install_confirm_tip_app_name,
                    appName);
            handler.obtainMessage(4, message).sendToTarget();
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The header takes position 0, so position n maps to adapter row n - 1, and positions past
        // the adapter count are ignored.
        if (position == 0) {
            // ignore header
            return;
        }
        
        if (position > adapter.getCount()) {
            return;
        }
        
        ToolboxItem item = adapter.getItemAt(position - 1);
        // Rows in uiState 2 only show a not-installed toast instead of opening the download
        // screen.
        if (item.uiState == 2) {
            ToastUtil.showTextRes(this, R.string.install_confirm_tip_not_installed,
                    Toast.LENGTH_SHORT);
        } else {
            openDownload(item.getConfig(), project);
            
            // A failed put is only printed, and the event is still sent with the fields already
            // added.
            JSONObject statsExtra = new JSONObject();
            try {
                statsExtra.put("pos", position);
                statsExtra.put("pkg_name", item.getPkgName());
                statsExtra.put("toolbox_ln", TBJsonUtils.getCategoryTitle(getApplicationContext(),
                        item.getConfig().flagType));
                statsExtra.put("toolbox_ha", item.getConfig().hasAd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            StatsReporter.getInstance(this).reportJson("toolbox_tlcc", statsExtra);
        }
    }

    /**
     * The whole config, its long description, the project and a module flag go to the download
     * screen.
     */
    private void openDownload(TBConfigItem config, String project) {
        Intent intent = new Intent(this, ToolboxDownloadActivity.class);
        intent.putExtra("extra.data", config);
        intent.putExtra("extra.project", project);
        intent.putExtra("extra.longdesc", config.appLongDesc);
        intent.putExtra("extra.module", true);
        
        startActivitySafely(intent);
    }

    @Override
    public void onAppEvent(AppEvent event) {
        // Only AppChangeEvent instances are handled; types 2 and 4 add a row and type 3 removes
        // one, each posted so it runs on the list's UI thread.
        if (event == null || !(event instanceof AppChangeEvent)) {
            return;
        }

        AppChangeEvent appEvent = (AppChangeEvent) event;
        if (appEvent.type == 2
                || appEvent.type == 4) {
            listView.post(new SafeToolsListAddTask(this, appEvent));
        } else if (appEvent.type == 3) {
            listView.post(new SafeToolsListRemoveTask(this, appEvent));
        }
    }

    private void loadBannerInfo() {
        TaskExecutor.getInstance().executeBkg(new ToolboxLogTask(this));
    }

    @Override
    protected void onDestroy() {
        // The adapter is emptied and detached before download states are synced and the app
        // listener is removed, all ahead of super.onDestroy.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        listView.setAdapter(null);
        listView.setOnItemClickListener(null);

        DownloadHelper.syncTaskStates(appDataManager, project, adapter);
        AppInfoManager.getInstance(this).removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity against the stored button fields.
        if (v == backButton) {
            finish();
        } else if (v == searchButton) {
            startActivitySafely(new Intent(this, AppsSearchActivity.class));
        } else if (v == downloadButton) {
            startActivitySafely(new Intent(this, DownloadMgrActivity.class));
            StatsReporter.getInstance(this).reportEvent("toolbox",
                    "st_dcc", 1);
        }
    }
}
