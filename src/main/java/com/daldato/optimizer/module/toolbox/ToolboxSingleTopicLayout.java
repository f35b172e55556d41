/*
 * Shows up to four toolbox apps in fixed rows, each with an icon, name, size, description and an
 * action button whose tag holds the row's ToolboxItem. setAdapterItems trims the list to four,
 * sets which summary and list parts are visible, clears every row, binds each item, then starts a
 * background stat task. The button tag is the only link from a view to its item: onClick reads it
 * for both button and row clicks. A button click launches, installs or downloads the app, and a
 * row click opens the detail screen. Download task state is matched to items by package name and
 * painted onto the buttons by refreshButtons.
 */
package com.daldato.optimizer.module.toolbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DxRevealButton;

import ellanix.DownloadInfoOut;
import ellanix.DownloadListener;
import ellanix.DownloadManager;
import ellanix.ConfigManager;
import ellanix.DownloadHelper;
import ellanix.FileSizeFormatter;
import ellanix.ToolboxItem;
import ellanix.ToolboxInstallStatusManager;
import ellanix.ToolboxSingleTopicHandler;
import ellanix.ToolboxSingleTopicLoader;
import ellanix.ToolboxSingleTopicLaunchListener;
import ellanix.ToolboxSingleTopicStatRunnable;
import ellanix.TaskExecutor;
import ellanix.ApkInstaller;
import ellanix.PackageHelper;
import ellanix.StatsReporter;
import ellanix.ToastUtil;
import ellanix.ImageLoader;

import java.io.File;
import java.util.List;

public class ToolboxSingleTopicLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Set through setActivity. openDownloadedApk skips the install step while this is null.
     */
    private Activity activity;
    /**
     * Holds at most four items, either the caller's list or a subList view of its first four. Null
     * until setAdapterItems runs.
     */
    private List items;
    /**
     * Download task store, queried under the "toolbox_single_topic" project for this layout's
     * tasks.
     */
    private DownloadManager taskStore;
    private ToolboxInstallStatusManager toolboxManager;
    private View divider;

    private TextView titleView;
    private TextView summaryView;
    private ImageView summaryIcon;
    private LinearLayout itemsContainer;

    private View rowView1;
    private ImageView iconView1;
    private TextView nameView1;
    private TextView sizeView1;
    /**
     * The four action buttons carry their bound ToolboxItem as a tag, and the matching rows read
     * it from here, not from the row view.
     */
    private DxRevealButton actionButton1;
    private TextView descView1;

    private View rowView2;
    private ImageView iconView2;
    private TextView nameView2;
    private TextView sizeView2;
    private DxRevealButton actionButton2;
    private TextView descView2;

    private View rowView3;
    private ImageView iconView3;
    private TextView nameView3;
    private TextView sizeView3;
    private DxRevealButton actionButton3;
    private TextView descView3;

    private View rowView4Click;
    private ImageView iconView4;
    private TextView nameView4;
    private TextView sizeView4;
    private DxRevealButton actionButton4;
    private TextView descView4;

    private ImageLoader imageLoader;

    public ToolboxSingleTopicLayout(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here. Helpers are fetched before inflating, and the child views are
     * looked up later in onFinishInflate.
     */
    public ToolboxSingleTopicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.imageLoader = new ImageLoader(context);
        this.taskStore = ConfigManager.getDownloadManager(context);
        this.toolboxManager = ToolboxInstallStatusManager.getInstance(context);
        inflate(context, R.layout.module_pc_toolbox_single_topic, this);
    }

    @Override
    protected void onFinishInflate() {
        // Every view field is filled here. This must have run before setAdapterItems or
        // refreshButtons, which use these fields without null checks.
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.toolbox_title);
        summaryView = (TextView) findViewById(R.id.toolbox_summary);
        summaryIcon = (ImageView) findViewById(R.id.toolbox_summary_arraw);

        iconView1 = (ImageView) findViewById(R.id.toolbox_icon1);
        iconView2 = (ImageView) findViewById(R.id.toolbox_icon2);
        iconView3 = (ImageView) findViewById(R.id.toolbox_icon3);
        iconView4 = (ImageView) findViewById(R.id.toolbox_icon4);

        nameView1 = (TextView) findViewById(R.id.toolbox_item1_title);
        nameView2 = (TextView) findViewById(R.id.toolbox_item2_title);
        nameView3 = (TextView) findViewById(R.id.toolbox_item3_title);
        nameView4 = (TextView) findViewById(R.id.toolbox_item4_title);

        sizeView1 = (TextView) findViewById(R.id.toolbox_item1_size);
        sizeView2 = (TextView) findViewById(R.id.toolbox_item2_size);
        sizeView3 = (TextView) findViewById(R.id.toolbox_item3_size);
        sizeView4 = (TextView) findViewById(R.id.toolbox_item4_size);

        actionButton1 = (DxRevealButton) findViewById(R.id.toolbox_item_btn1);
        actionButton2 = (DxRevealButton) findViewById(R.id.toolbox_item_btn2);
        actionButton3 = (DxRevealButton) findViewById(R.id.toolbox_item_btn3);
        actionButton4 = (DxRevealButton) findViewById(R.id.toolbox_item_btn4);

        descView1 = (TextView) findViewById(R.id.toolbox_item1_desc);
        descView2 = (TextView) findViewById(R.id.toolbox_item2_desc);
        descView3 = (TextView) findViewById(R.id.toolbox_item3_desc);
        descView4 = (TextView) findViewById(R.id.toolbox_item4_desc);

        rowView1 = findViewById(R.id.toolbox_row1);
        rowView2 = findViewById(R.id.toolbox_row2);
        rowView3 = findViewById(R.id.toolbox_row3);
        rowView4Click = findViewById(R.id.toolbox_row4);
        itemsContainer = (LinearLayout) findViewById(R.id.itemsList);
        divider = findViewById(R.id.toolbox_divider);

        // The layout is the single listener for all eight clickable views, and onClick tells them
        // apart by identity.
        actionButton1.setOnClickListener(this);
        actionButton2.setOnClickListener(this);
        actionButton3.setOnClickListener(this);
        actionButton4.setOnClickListener(this);

        rowView1.setOnClickListener(this);
        rowView2.setOnClickListener(this);
        rowView3.setOnClickListener(this);
        rowView4Click.setOnClickListener(this);
    }

    public void setAdapterItems(List allItems) {
        // With four or fewer items the summary and its arrow are hidden, because nothing is cut
        // off.
        if (allItems.size() <= 4) {
            items = allItems;
            summaryView.setVisibility(View.GONE);
            summaryIcon.setVisibility(View.GONE);

            // One or two items hide itemsContainer and the divider, and three or four show them.
            // An empty list also lands here and binds nothing.
            if (items.size() <= 2) {
                itemsContainer.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                itemsContainer.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
        } else {
            // More than four items: only the first four are kept and the summary is shown. For
            // example, six items give indices 0 to 3, and the last two are never bound.
            items = allItems.subList(0, 4);
            summaryView.setVisibility(View.VISIBLE);
            summaryIcon.setVisibility(View.VISIBLE);
            itemsContainer.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }

        // Every row is hidden and every tag cleared first, so a shorter list after a longer one
        // leaves no stale row visible or clickable. onClick ignores a null tag.
        rowView1.setVisibility(View.GONE);
        rowView2.setVisibility(View.GONE);
        rowView3.setVisibility(View.GONE);
        rowView4Click.setVisibility(View.GONE);
        actionButton1.setTag(null);
        actionButton2.setTag(null);
        actionButton3.setTag(null);
        actionButton4.setTag(null);

        bindAllItems();
        // Runs again on each call to setAdapterItems, so each rebind queues another background
        // task.
        subscribeEvents();
    }

    private void bindAllItems() {
        // List position decides the row, so item 0 goes to the first row, and so on.
        for (int i = 0; i < items.size(); i++) {
            ToolboxItem curItem = (ToolboxItem) items.get(i);
            bindItem(i, curItem);
        }
    }

    private void bindItem(int index, ToolboxItem item) {
        // Indices above 3 have no row and are skipped. items never holds more than four entries
        // anyway.
        if (index <= 3) {
            final TBConfigItem config = item.getConfig();

            switch (index) {
                case 0:
                    // A row is made visible only when an item is bound to it. Rows with no item
                    // stay hidden.
                    rowView1.setVisibility(View.VISIBLE);
                    nameView1.setText(config.appName);
                    sizeView1.setText(FileSizeFormatter.format(config.pkgSize, true));
                    descView1.setText(config.appDesc);
                    imageLoader.load(config.appIconUrl, iconView1);
                    break;

                case 1:
                    rowView2.setVisibility(View.VISIBLE);
                    nameView2.setText(config.appName);
                    sizeView2.setText(FileSizeFormatter.format(config.pkgSize, true));
                    descView2.setText(config.appDesc);
                    imageLoader.load(config.appIconUrl, iconView2);
                    break;

                case 2:
                    rowView3.setVisibility(View.VISIBLE);
                    nameView3.setText(config.appName);
                    sizeView3.setText(FileSizeFormatter.format(config.pkgSize, true));
                    descView3.setText(config.appDesc);
                    imageLoader.load(config.appIconUrl, iconView3);
                    break;

                case 3:
                    rowView4Click.setVisibility(View.VISIBLE);
                    nameView4.setText(config.appName);
                    sizeView4.setText(FileSizeFormatter.format(config.pkgSize, true));
                    descView4.setText(config.appDesc);
                    imageLoader.load(config.appIconUrl, iconView4);
                    break;

                default:
                    break;
            }

            // Status and buttons are refreshed over the whole list after each row is bound, so
            // three items cause three full refreshes. Each pass repaints every button, including
            // rows bound earlier.
            toolboxManager.refreshStatus(taskStore, "toolbox_single_topic", items);
            refreshButtons();
        }
    }

    public void refreshButtons() {
        int index = 0;
        if (items != null) {
            // Only indices 0 to 3 have a button, so any later items would be counted but not
            // painted. A null items list paints nothing.
            for (ToolboxItem item : (List<ToolboxItem>)items) {
                if (index == 0) {
                    // The tag is set before styling, so a click works on any bound row whatever
                    // its state.
                    actionButton1.setTag(item);

                    // The checks run in order: uiState 3, uiState 2, paused, installable, then
                    // plain download. An item with uiState 2 that also reports paused shows the
                    // downloading label, because that branch is tested first.
                    if (item.uiState == 3) {
                        actionButton1.setText(R.string.dx_app_label_update);
                        actionButton1.setTextColor(context.getResources().getColor(R.color.Red));
                        actionButton1.setBackgroundResource(R.drawable.dx_btn_red);
                    } else {
                        // Every state other than 3 shares the green text colour, and only the
                        // label and background differ below.
                        actionButton1.setTextColor(context.getResources().getColor(R.color.DX_GreenDeep));
                        if (item.uiState == 2) {
                            actionButton1.setText(R.string.dx_app_label_downloading);
                            actionButton1.setBackgroundResource(R.drawable.dx_btn_greennormal);
                        } else if (item.isPaused()) {
                            actionButton1.setText(R.string.dx_app_label_download_paused);
                            actionButton1.setBackgroundResource(R.drawable.dx_btn_greenlight);
                        } else if (item.isInstallable()) {
                            actionButton1.setText(R.string.dx_tts_download_finish);
                            actionButton1.setBackgroundResource(R.drawable.dx_btn_greennormal);
                        } else {
                            actionButton1.setText(R.string.dx_app_label_download);
                            actionButton1.setBackgroundResource(R.drawable.dx_btn_greenlight);
                        }
                    }
                } else if (index == 1) {
                    actionButton2.setTag(item);

                    if (item.uiState == 3) {
                        actionButton2.setText(R.string.dx_app_label_update);
                        actionButton2.setTextColor(context.getResources().getColor(R.color.Red));
                        actionButton2.setBackgroundResource(R.drawable.dx_btn_red);
                    } else {
                        actionButton2.setTextColor(context.getResources().getColor(R.color.DX_GreenDeep));
                        if (item.uiState == 2) {
                            actionButton2.setText(R.string.dx_app_label_downloading);
                            actionButton2.setBackgroundResource(R.drawable.dx_btn_greennormal);
                        } else if (item.isPaused()) {
                            actionButton2.setText(R.string.dx_app_label_download_paused);
                            actionButton2.setBackgroundResource(R.drawable.dx_btn_greenlight);
                        } else if (item.isInstallable()) {
                            actionButton2.setText(R.string.dx_tts_download_finish);
                            actionButton2.setBackgroundResource(R.drawable.dx_btn_greennormal);
                        } else {
                            actionButton2.setText(R.string.dx_app_label_download);
                            actionButton2.setBackgroundResource(R.drawable.dx_btn_greenlight);
                        }
                    }
                } else if (index == 2) {
                    actionButton3.setTag(item);

                    if (item.uiState == 3) {
                        actionButton3.setText(R.string.dx_app_label_update);
                        actionButton3.setTextColor(context.getResources().getColor(R.color.Red));
                        actionButton3.setBackgroundResource(R.drawable.dx_btn_red);
                    } else {
                        actionButton3.setTextColor(context.getResources().getColor(R.color.DX_GreenDeep));
                        if (item.uiState == 2) {
                            actionButton3.setText(R.string.dx_app_label_downloading);
                            actionButton3.setBackgroundResource(R.drawable.dx_btn_greennormal);
                        } else if (item.isPaused()) {
                            actionButton3.setText(R.string.dx_app_label_download_paused);
                            actionButton3.setBackgroundResource(R.drawable.dx_btn_greenlight);
                        } else if (item.isInstallable()) {
                            actionButton3.setText(R.string.dx_tts_download_finish);
                            actionButton3.setBackgroundResource(R.drawable.dx_btn_greennormal);
                        } else {
                            actionButton3.setText(R.string.dx_app_label_download);
                            actionButton3.setBackgroundResource(R.drawable.dx_btn_greenlight);
                        }
                    }
                } else if (index == 3) {
                    actionButton4.setTag(item);

                    if (item.uiState == 3) {
                        actionButton4.setText(R.string.dx_app_label_update);
                        actionButton4.setTextColor(context.getResources().getColor(R.color.Red));
                        actionButton4.setBackgroundResource(R.drawable.dx_btn_red);
                    } else {
                        actionButton4.setTextColor(context.getResources().getColor(R.color.DX_GreenDeep));
                        if (item.uiState == 2) {
                            actionButton4.setText(R.string.dx_app_label_downloading);
                            actionButton4.setBackgroundResource(R.drawable.dx_btn_greennormal);
                        } else if (item.isPaused()) {
                            actionButton4.setText(R.string.dx_app_label_download_paused);
                            actionButton4.setBackgroundResource(R.drawable.dx_btn_greenlight);
                        } else if (item.isInstallable()) {
                            actionButton4.setText(R.string.dx_tts_download_finish);
                            actionButton4.setBackgroundResource(R.drawable.dx_btn_greennormal);
                        } else {
                            actionButton4.setText(R.string.dx_app_label_download);
                            actionButton4.setBackgroundResource(R.drawable.dx_btn_greenlight);
                        }
                    }
                }

                // The counter moves on for every item, so a position is never skipped or reused.
                index++;
            }
        }
    }

    public void refreshStatusAsync() {
        // Does nothing when no items are bound.
        if (items != null && items.size() != 0) {
            ToolboxSingleTopicHandler handler = new ToolboxSingleTopicHandler(this);
            ToolboxSingleTopicLoader task = new ToolboxSingleTopicLoader(this, handler);
            // The loader gets both the layout and a handler built around it, and runs through the
            // executor's UI entry point.
            TaskExecutor.getInstance().executeUi(task);
        }
    }

    private void applyStatusList(List dataList) {
        // A null or empty dataList leaves every item's status, percent and button untouched.
        if (dataList != null && dataList.size() != 0) {
            for (ToolboxItem toolboxItem : (List<ToolboxItem>)items) {
                DownloadInfoOut match = null;
                // Linear search by package name, where the first task that matches wins. A package
                // with several tasks only uses the first one listed.
                for (Object data : dataList) {
                    DownloadInfoOut out = (DownloadInfoOut)data;
                    if (out.pkgName.equals(toolboxItem.getPkgName())) {
                        match = out;
                        break;
                    }
                }

                // No task for this package resets the item to status -1 with 0 percent.
                if (match == null) {
                    toolboxItem.setStatus(-1);
                    toolboxItem.setPercent(0);
                } else {
                    // state 6 counts only while the downloaded apk is still on disk
                    if (match.state != 6) {
                        toolboxItem.setStatus(match.state);
                    } else if (hasLocalApk(match)) {
                        toolboxItem.setStatus(6);
                    } else if (!hasLocalApk(match)) {
                        toolboxItem.setStatus(-1);
                    }

                    // Percent is computed from the task's apk size and downloaded size, even when
                    // the status was just forced to -1.
                    int percent = DownloadHelper.calcPercent(match.apkSize, match.downloadedSize);
                    toolboxItem.setPercent(percent);
                    // Only tasks in states 2, 7 or 1 get the item's listener attached, under the
                    // task's own project and package name.
                    if (match.state == 2 || match.state == 7 || match.state == 1) {
                        DownloadListener listener = toolboxItem.getState();
                        taskStore.addListeners(match.project, match.pkgName, new DownloadListener[] {
                                listener
                        });
                    }
                }

                // The buttons are repainted after each item, not once at the end, so n items give
                // n repaints.
                refreshButtons();
            }
        }
    }

    private static boolean hasLocalApk(DownloadInfoOut data) {
        // Reports only whether a file exists at the task's built path, not whether it is complete.
        String filePath = data.buildFilePath();
        File file = new File(filePath);
        return file.exists();
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Button clicks go to handleItemClick. A null tag, meaning no item is bound, is ignored.
        if (v == actionButton1) {
            Object tag = actionButton1.getTag();
            if (tag instanceof ToolboxItem) {
                handleItemClick((ToolboxItem)tag);
            }
        } else if (v == actionButton2) {
            Object tag = actionButton2.getTag();
            if (tag instanceof ToolboxItem) {
                handleItemClick((ToolboxItem)tag);
            }
        } else if (v == actionButton3) {
            Object tag = actionButton3.getTag();
            if (tag instanceof ToolboxItem) {
                handleItemClick((ToolboxItem)tag);
            }
        } else if (v == actionButton4) {
            Object tag = actionButton4.getTag();
            if (tag instanceof ToolboxItem) {
                handleItemClick((ToolboxItem)tag);
            }
        } else if (v == rowView1) {
            // Rows have no tag of their own, so each row uses its button's tag. A hidden or
            // unbound row therefore does nothing.
            Object tag = actionButton1.getTag();
            if (tag instanceof ToolboxItem) {
                ToolboxItem item = (ToolboxItem) tag;
                openDetailPage(item.getConfig(), "toolbox_single_topic");
            }
        } else if (v == rowView2) {
            Object tag = actionButton2.getTag();
            if (tag instanceof ToolboxItem) {
                ToolboxItem item = (ToolboxItem) tag;
                openDetailPage(item.getConfig(), "toolbox_single_topic");
            }
        } else if (v == rowView3) {
            Object tag = actionButton3.getTag();
            if (tag instanceof ToolboxItem) {
                ToolboxItem item = (ToolboxItem) tag;
                openDetailPage(item.getConfig(), "toolbox_single_topic");
            }
        } else if (v == rowView4Click) {
            Object tag = actionButton4.getTag();
            if (tag instanceof ToolboxItem) {
                ToolboxItem item = (ToolboxItem) tag;
                openDetailPage(item.getConfig(), "toolbox_single_topic");
            }
        }
    }

    private void handleItemClick(ToolboxItem item) {
        TBConfigItem config = item.getConfig();
        // Installed apps are launched first, even when a downloaded apk also exists. After that
        // comes installing a finished download, and otherwise a new download.
        if (PackageHelper.isPackageInstalled(context, config.pkgName)) {
            launchApp(config);
        } else if (item.isInstallable()) {
            openDownloadedApk(item);
        } else {
            downloadItem(item);
        }
    }

    private void openDownloadedApk(ToolboxItem item) {
        DownloadInfoOut data = null;
        // Looks up this package's task under the fixed project. A missing task or an empty list
        // makes the click do nothing.
        List dataList = taskStore.getTasks("toolbox_single_topic");
        if (dataList != null && dataList.size() > 0) {
            for (Object out : dataList) {
                DownloadInfoOut temp = (DownloadInfoOut)out;
                if (item.getConfig().pkgName.equals(temp.pkgName)) {
                    data = temp;
                    break;
                }
            }

            if (data != null) {
                String filePath = data.buildFilePath();
                File file = new File(filePath);
                // A missing apk file starts a new download instead of an install.
                if (file.exists()) {
                    // Install needs both task state 6 and an Activity. A file present in any other
                    // state does nothing.
                    if (data.state == 6 && activity != null) {
                        ApkInstaller.install(activity, filePath);
                    }
                } else {
                    downloadItem(item);
                }
            }
        }
    }

    private void launchApp(TBConfigItem config) {
        // An installed package that cannot be launched gets a short toast instead.
        if (PackageHelper.canLaunch(context, config.pkgName)) {
            PackageHelper.launch(context, config.pkgName);
        } else {
            int resId = R.string.dx_app_not_installed;
            ToastUtil.show(context, resId, Toast.LENGTH_SHORT);
        }
    }

    private void openDetailPage(TBConfigItem item, String topicName) {
        Intent intent = new Intent(context, ToolboxDownloadActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.data", item);
        intent.putExtra("extra.project", topicName);
        intent.putExtra("extra.longdesc", item.appLongDesc);
        intent.putExtra("extra.module", true);
        context.startActivity(intent);
        // Reported after the start request, once per row click, with the package name and a count
        // of 1.
        StatsReporter.getInstance(context).report("toolbox_stcc", item.pkgName, 1);
    }

    private void downloadItem(ToolboxItem item) {
        TBConfigItem config = item.getConfig();
        ToolboxSingleTopicLaunchListener callback = new ToolboxSingleTopicLaunchListener(this, config);
        // The helper gets the package size, the idle flag and a callback holding this layout and
        // the config. What happens after any confirmation is up to that callback.
        DownloadHelper.confirmDownloadIfNeeded(context, config.pkgSize, item.isIdle(), callback);
        // Reported as soon as the request is made, whatever the helper decides.
        StatsReporter.getInstance(context).report("toolbox_sts", config.pkgName, 1);
    }

    public void updateItemState(String pkgName, boolean installed) {
        if (items != null && items.size() != 0) {
            boolean found = false;
            // false when a task for this package exists but its apk file is gone
            boolean installedOriginal = true;
            // Scans this project's tasks for the package. If any matching task's apk file is gone,
            // installedOriginal is false and the scan stops.
            List dataList = taskStore.getTasks("toolbox_single_topic");
            if (dataList != null && dataList.size() > 0) {
                for (Object data : dataList) {
                    DownloadInfoOut out = (DownloadInfoOut)data;
                    if (pkgName.equals(out.pkgName)) {
                        String path = out.buildFilePath();
                        File file = new File(path);
                        if (!file.exists()) {
                            installedOriginal = false;
                            break;
                        }
                    }
                }
            }

            // Every item with this package name is updated, so duplicates all change together.
            for (ToolboxItem item : (List<ToolboxItem>)items) {
                TBConfigItem config = item.getConfig();
                if (!config.pkgName.equals(pkgName)) {
                    continue;
                }

                // An install sets uiState 3, which refreshButtons paints as the red update-style
                // button.
                if (installed) {
                    item.uiState = 3;
                } else if (item.uiState == 3) {
                    if (!installedOriginal) {
                        item.setStatus(-1);
                    }
                    item.uiState = 1;
                }
                found = true;
            }

            // Buttons are repainted only if some bound item had this package, so events for other
            // packages cost nothing.
            if (found) {
                refreshButtons();
            }
        }
    }

    public boolean containsItem(ToolboxItem pendingItem) {
        // Relies on ToolboxItem equality and needs setAdapterItems to have set items first.
        return items.contains(pendingItem);
    }

    public void setActivity(Activity aActivity) {
        // Only openDownloadedApk reads this, and that is where an apk install needs it.
        this.activity = aActivity;
    }

    private void subscribeEvents() {
        // Queued on the background executor with a reference to this layout.
        ToolboxSingleTopicStatRunnable task = new ToolboxSingleTopicStatRunnable(this);
        TaskExecutor.getInstance().executeBkg(task);
    }

    /**
     * Static accessors expose private state to code that holds a layout reference.
     */
    public static DownloadManager getTaskStore(ToolboxSingleTopicLayout layout) {
        return layout.taskStore;
    }

    /**
     * Lets outside callers reach the private applyStatusList, with the same handling of null or
     * empty lists.
     */
    public static void applyStatuses(ToolboxSingleTopicLayout layout, List dataList) {
        layout.applyStatusList(dataList);
    }

    public static Context getContext(ToolboxSingleTopicLayout layout) {
        return layout.context;
    }

    public static List getItems(ToolboxSingleTopicLayout layout) {
        return layout.items;
    }

    public static Activity getActivity(ToolboxSingleTopicLayout layout) {
        return layout.activity;
    }
}
