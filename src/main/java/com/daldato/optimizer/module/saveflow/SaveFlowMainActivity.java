/*
 * Main screen for saving mobile data through a VPN. onCreate checks the SDK level and then
 * compatibility; only when both pass does it register the state receiver and check flow data on
 * resume. initViews reads the used and saved byte totals and picks the loading, content or empty
 * layout. Button clicks and settings results go through updateVpnState, which walks the
 * compatibility code, the network rule, the remote flag and approval to reach a dialog, toast or
 * task. Work done elsewhere reports back through handler messages to handleMessage, and through
 * static accessors that set the list data and expose private state.
 */
package com.daldato.optimizer.module.saveflow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.ActionCallback;
import ellanix.ActivityHook;
import ellanix.AlertDialogBuilder;
import ellanix.BaseActivity;
import ellanix.BitmapUtil;
import ellanix.BroadcastHelper;
import ellanix.CheckFlowDataTask;
import ellanix.ConfirmDialogCancelListener;
import ellanix.ConfirmDialogListener;
import ellanix.DayTrafficItem;
import ellanix.DensityUtil;
import ellanix.ErrorDialogCallback;
import ellanix.FlowListAdapter;
import ellanix.FlowPolicy;
import ellanix.IntentExtrasReader;
import ellanix.LegacySmsHelper;
import ellanix.LoadingDialog;
import ellanix.LoadingTask;
import ellanix.MobileDataManagerClient;
import ellanix.NetworkUtils2;
import ellanix.NotificationHelper3;
import ellanix.VpnRefreshTask;
import ellanix.RetryDialogCancelListener;
import ellanix.RetryDialogListener;
import ellanix.SizeFormatter3;
import ellanix.SmsFacade;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;
import ellanix.ToastUtil;
import ellanix.UiHandler;
import ellanix.UpdateTask;
import ellanix.VpnDialogCancelListener;
import ellanix.VpnDialogListener;
import ellanix.VpnErrorDismissListener;
import ellanix.VpnServiceManager2;
import ellanix.VpnSettings;
import ellanix.VpnStateReceiver;
import ellanix.ViewUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 节省流量主页
 * */
public class SaveFlowMainActivity extends BaseActivity
        implements
            View.OnClickListener,
            ExpandableListView.OnGroupClickListener,
            ActionCallback,
            ActivityHook {
    // UI
    private DxTitleBar titleBar;
    private ViewGroup mainContainer;
    private TextView savingText;
    private TextView hintText;
    private Button enableButton;
    private LinearLayout contentLayout;
    private RelativeLayout headerLayout;
    private ImageView headerImage;
    private ExpandableListView listView;
    private TextView amountText;
    private TextView unitText;
    private View listDivider;
    private FrameLayout overlayLayout;
    private Button retryButton;
    private LinearLayout emptyLayout;
    private TextView emptyText;

    // Dialog
    private AlertDialogBuilder alertDialog;
    private LoadingDialog progressDialog;

    // VPN
    private VpnServiceManager2 vpnManager;
    /**
     * Cleared in onCreate when the SDK or compatibility check fails. It then gates receiver
     * registration, the matching unregistration in onDestroy, and the flow check in onResume.
     */
    private boolean vpnAvailable = true;
    /**
     * Set at the start of onDestroy and read only through the static isDestroyed accessor, for
     * outside callers.
     */
    private boolean destroyed = false;
    /**
     * Last VPN state applied to the screen. It also picks the empty-view text and is sent to the
     * settings screen as the "switch" extra.
     */
    private boolean connected = false;
    /**
     * Mirrors VpnSettings.isEnabled. While true, applyConnectedState keeps the overlay hidden.
     */
    private boolean enableRequested = false;
    /**
     * Listens for the "com.daldato.optimizer.action.QB_VPN_APE" action. It is created with the
     * activity but registered only when the VPN is available.
     */
    private BroadcastReceiver vpnReceiver = new VpnStateReceiver(this);

    // Data
    private List primaryList;
    /**
     * Together with primaryList and totalBytes, set by setFlowData and read when message 6 builds
     * the list adapter.
     */
    private List secondaryList;
    /**
     * savedBytes comes from getTotalFlow and flowBytes from the records summed in initViews. Both
     * must be above zero for the content view to show.
     */
    private long savedBytes;
    private long flowBytes;
    /**
     * When true, a second set of flow records (type 1) is added to flowBytes.
     */
    private boolean supported;
    private long totalBytes;
    private Context appContext;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First of all, build UI
        setContentView(R.layout.activity_saveflow_main);
        // Removes notification id 70 as soon as the screen opens.
        NotificationHelper3.cancelNotification(SaveFlowMainActivity.this, 70);
        appContext = getApplicationContext();
        handler = new UiHandler(this);

        vpnManager = VpnServiceManager2.getInstance(appContext);
        // The SDK check comes first, so a device failing both checks sees only the SDK message.
        if (vpnManager.isSdkAtLeast14() == false) {
            vpnAvailable = false;
            showVpnErrorDialog(R.string.gc_vpn_error_sdk_14);
        } else if (vpnManager.isCompatible() == false) {
            vpnAvailable = false;
            showVpnErrorDialog(R.string.gc_vpn_error_not_compatible);
        }

        // Views are built even when the VPN is unavailable, so the error dialog shows over a full
        // layout.
        initViews();

        // The receiver is registered under the same vpnAvailable guard that onDestroy uses to
        // unregister it.
        if (vpnAvailable) {
            BroadcastHelper.registerInternalReceiver(appContext, vpnReceiver, new IntentFilter(
                    "com.daldato.optimizer.action.QB_VPN_APE"));
        }

        // 处理从其他入口进入该页面时的上报
        handleIntentSource();
    }

    private void initViews() {
        titleBar = (DxTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitleText(R.string.gc_toolbox_saving_flow).setBackCallback(this);
        titleBar.setSettingClickListener(this);

        enableButton = (Button) findViewById(R.id.btnEnable);
        enableButton.setOnClickListener(this);
        mainContainer = (ViewGroup) findViewById(R.id.containerLayout);
        listDivider = findViewById(R.id.listDivider);
        listView = (ExpandableListView) findViewById(R.id.saveflowExListView);
        amountText = (TextView) findViewById(R.id.saveflowTotalData);
        unitText = (TextView) findViewById(R.id.saveflowTotalUnit);
        savingText = (TextView) findViewById(R.id.saveflowSavedData);
        hintText = (TextView) findViewById(R.id.saveflowDataHint);
        // The same thin font is applied to the total amount and the saved amount.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/linotype_thin.ttf");
        amountText.setTypeface(typeface);
        savingText.setTypeface(typeface);
        overlayLayout = (FrameLayout) findViewById(R.id.framelayout_overlay);
        retryButton = (Button) findViewById(R.id.btnRetry);

        emptyLayout = (LinearLayout) findViewById(R.id.layoutEmpty);
        emptyText = (TextView) findViewById(R.id.status_empty);

        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        headerLayout = (RelativeLayout) findViewById(R.id.layoutContent);
        headerImage = (ImageView) findViewById(R.id.layoutHeaderImage);

        retryButton.setOnClickListener(this);
        listView.setOnGroupClickListener(this);

        supported = SmsFacade.isNewEngineEnabled();

        // Element 1 of each record list is read as a Long byte count. A null list leaves flowBytes
        // at its previous value, which is zero on first creation. Example: 3,000 bytes of type 0
        // and 2,000 bytes of type 1, with supported true, give flowBytes 5,000.
        List records = MobileDataManagerClient.getInstance(this).getFlowRecords(0);
        if (records != null) {
            flowBytes = (Long) records.get(1);
        }
        if (supported) {
            records = MobileDataManagerClient.getInstance(this).getFlowRecords(1);
            if (records != null) {
                flowBytes += (Long) records.get(1);
            }
        }
        savedBytes = MobileDataManagerClient.getInstance(this).getTotalFlow();

        // Calculate the initial state
        connected = VpnServiceManager2.getInstance(SaveFlowMainActivity.this).isSystemVpnEnabled();
        enableRequested = VpnSettings.isEnabled(this);
        // A VPN that is already on together with a pending enable request is treated as
        // inconsistent. The request is dropped and false is written back to VpnSettings, so the
        // normal state is shown instead of loading.
        if (connected && enableRequested) {
            // Invalid state
            enableRequested = false;
            VpnSettings.setEnabled(this, enableRequested);
        }

        // A pending request shows only the loading layout on the inactive background and reports
        // "sg". The content or empty view waits until applyConnectedState is called, for example
        // by message 5 or the enable button.
        if (enableRequested) {
            // 用户开启了节省流量开关，显示Loading状态
            showLoadingState();
            // 背景
            ViewUtils.setBackground(mainContainer, new ColorDrawable(getResources().getColor(
                    R.color.vp_inactive)));
            StatsReporter.getInstance(SaveFlowMainActivity.this).report("sftc", "sg", 1);
        } else {
            // 应用正常显示节省流量的内容
            applyConnectedState(connected);
        }
    }

    // 根据VPN连接状态，更新显示
    private void applyConnectedState(boolean connected) {
        // The state is stored first because showEmptyView reads the field to choose its text.
        this.connected = connected;

        // 如果VPN没有连接上，并且用户没有开启VPN等待连接，那么显示蒙板
        if (!connected && !enableRequested) {
            showOverlay();
        } else {
            hideOverlay();
        }

        // The inactive header colour is set on every call and replaced by the active colour only
        // when there is data to show.
        ViewUtils.setBackground(headerLayout, new ColorDrawable(getResources().getColor(
                R.color.vp_from_inactive)));

        // Example: flowBytes 5,000 with savedBytes 0 still gives the empty view. Both totals must
        // be positive before LoadingTask starts.
        if (flowBytes > 0 && savedBytes > 0) {
            showContentView();
            startLoadingTask();

            // 背景
            ViewUtils.setBackground(headerLayout, new ColorDrawable(getResources().getColor(
                    R.color.vp_active)));
        } else {
            showEmptyView();
        }
    }

    // 处理从其他入口进入该页面时的上报
    private void handleIntentSource() {
        // Source 25 sends report id 2 and source 27 sends the "efm" key. Any other value,
        // including the -1 default, reports nothing.
        if (getIntent() != null) {
            int intentFrom = IntentExtrasReader.getIntExtra(getIntent(), "extra.from", -1);
            if (intentFrom == 25) {
                StatsReporter.getInstance(this).report(2);
            } else if (intentFrom == 27) {
                StatsReporter.getInstance(this).report("sftc", "efm", 1);
            }
        }
    }

    private void startLoadingTask() {
        TaskExecutor.getInstance().executeUi(new LoadingTask(this));
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        ImageView indicator = (ImageView) v.findViewById(R.id.img_indicator);
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
            indicator.setImageResource(R.drawable.saveflow_list_indicator);
        } else {
            parent.expandGroup(groupPosition);
            indicator.setImageResource(R.drawable.saveflow_list_indicator2);
        }
        // Returning true consumes the click, so the list does not toggle the group a second time.
        // This method does the expand or collapse and swaps the indicator image itself.
        return true;
    }

    /**
     * Merges secondary into primary in place and returns primary. If one map is null, the other is
     * returned; null comes back only when both are null. Shared days are summed field by field,
     * their saveTrafficSwitch values are ORed, and the day is removed from secondary, so the
     * closing putAll adds only days unique to secondary. Example: primary {d1: used 100} and
     * secondary {d1: used 50, d2: used 30} give {d1: used 150, d2: used 30}, leaving secondary as
     * {d2}.
     */
    private Map mergeFlowMaps(Map primary, Map secondary) {
        if (primary == null && secondary == null) {
            return null;
        } else if (primary != null && secondary == null) {
            return primary;
        } else if (primary == null && secondary != null) {
            return secondary;
        } else {
            for (Map.Entry<Long, DayTrafficItem> entry : ((Set<Map.Entry<Long, DayTrafficItem>>) primary
                    .entrySet())) {
                // Null entries are skipped. Keys are treated as Long days and values as
                // DayTrafficItem.
                if (entry != null) {
                    Long day = entry.getKey();
                    DayTrafficItem secondaryItem = (DayTrafficItem) secondary.get(day);
                    if (secondaryItem != null) {
                        DayTrafficItem primaryItem = entry.getValue();
                        primaryItem.totalUsed += secondaryItem.totalUsed;
                        primaryItem.saveTrafficBefore += secondaryItem.saveTrafficBefore;
                        primaryItem.saveTrafficAfter += secondaryItem.saveTrafficAfter;
                        primaryItem.saveTrafficSwitch = primaryItem.saveTrafficSwitch || secondaryItem.saveTrafficSwitch;
                        // The same item object goes back under its existing key, so no key is
                        // added to primary inside the loop.
                        primary.put(day, primaryItem);
                        secondary.remove(day);
                    }
                }
            }

            primary.putAll(secondary);
            return primary;
        }
    }

    // 检查流量数据
    private void checkFlowData() {
        long lastCheck = VpnSettings.getLastCheckTime(appContext);
        long time = System.currentTimeMillis();
        // 600000 ms is ten minutes. With lastCheck 0 the task starts, while a check five minutes
        // earlier (lastCheck = time - 300000) skips it. The current time is handed to
        // CheckFlowDataTask.
        if (lastCheck + 600000L < time) {
            // Start data checking task
            TaskExecutor.getInstance().executeBkg(new CheckFlowDataTask(this, time));
        }
    }

    // 正在进行流量优化，显示loading状态
    private void showLoadingState() {
        // The header image is loaded only once; later calls reuse the drawable already set.
        if (headerImage.getDrawable() == null) {
            try {
                headerImage.setImageResource(R.drawable.saveflow_image);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.saveflow_image);
                headerImage.setImageBitmap(bitmap);
            } catch (OutOfMemoryError e) {
                // 可能Resource本身过大导致的Oom, 采用采样显示
                DisplayMetrics dm = DensityUtil.getDisplayMetrics(this);
                // Fallback after an OutOfMemoryError: 301 by 233 dp is converted to pixels, then
                // halved for decoding. Example: density 2.0 gives 602 by 466, so the decode
                // targets 301 by 233 pixels.
                int bigDrawableWidth = (int) (301 * dm.density);
                int bigDrawableHeight = (int) (233 * dm.density);

                // 采样把原图缩小一半
                Bitmap bigDrawableB = BitmapUtil.decodeScaledResource(this,
                        R.drawable.saveflow_image, bigDrawableWidth / 2, bigDrawableHeight / 2);
                headerImage.setImageBitmap(bigDrawableB);
            }
        }

        // Only mainContainer stays visible. The content, divider, list, empty layout and overlay
        // are all hidden.
        mainContainer.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        listDivider.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        overlayLayout.setVisibility(View.GONE);
    }

    private void showOverlay() {
        View overlayImg = findViewById(R.id.aft_overlay);
        overlayImg.setBackgroundResource(R.color.saveflow_overlay_bg);
        overlayLayout.setVisibility(View.VISIBLE);
    }

    private void hideOverlay() {
        overlayLayout.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        // Connected shows the empty-status string and disconnected shows the connect-failed
        // string. Both amount fields are reset to "0.0".
        String emptyStr = getString(connected ? R.string.gc_saveflow_empty_status
                : R.string.gc_saveflow_connect_failed);
        mainContainer.setVisibility(View.GONE);
        listDivider.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText(emptyStr);

        savingText.setText("0.0");
        amountText.setText("0.0");

    }

    private void showContentView() {
        mainContainer.setVisibility(View.GONE);
        listDivider.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but checkFlowData itself limits the task to once per ten minutes.
        if (vpnAvailable) {
            // Check flow
            checkFlowData();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the receiver is removed and before super runs, so any isDestroyed
        // check from then on sees true.
        destroyed = true;

        if (vpnAvailable) {
            appContext.unregisterReceiver(vpnReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == enableButton) {
            // When the stored enable flag is on, the screen is redrawn with the current connection
            // state while enableRequested still holds its old value. Then updateVpnState(true)
            // starts the enable path and the activation is recorded.
            if (VpnSettings.isEnabled(this)) {
                // 正常状态
                applyConnectedState(connected);
                updateVpnState(true, false);
                StatsReporter.getInstance(SaveFlowMainActivity.this).report("scc", "1", 1);
                VpnSettings.setActivated(this, true);
                StatsReporter.getInstance(SaveFlowMainActivity.this).report("rscc", "1", 1);
            }

            // 更新状态
            enableRequested = false;
            // The request is cleared and persisted on every enable-button click, whether or not
            // the block above ran.
            VpnSettings.setEnabled(this, enableRequested);

            StatsReporter.getInstance(SaveFlowMainActivity.this).report("sftc", "su", 1);
        } else if (v == titleBar.getSettingButton()) {
            // 跳转到设置中心
            Intent intent = new Intent(this, SaveFlowSettingActivity.class);
            // 告诉设置中心，首页开关状态
            intent.putExtra("switch", connected);
            // Request code 100 brings the settings result back to onActivityResult, where its
            // "switch" extra drives updateVpnState.
            launchActivityForResult(intent, 100);
        } else if (v == retryButton) {
            // 点击重试
            updateVpnState(true, false);
        }
    }

    /**
     * With enabled false, this only asks for confirmation. With enabled true, it checks the
     * compatibility code first: 1 and 10 give info dialogs, while 2 and 3 give toasts. It then
     * checks the network rule, and after that the remote flag and approval.
     */
    private void updateVpnState(boolean enabled, boolean wapConnection) {
        if (enabled == false) {
            showConfirmDialog();
        } else {
            int code = vpnManager.getCompatibilityCode();
            if (code == 1) {
                showInfoDialog(R.string.gc_vpn_error_no_permission);
                StatsReporter.getInstance(SaveFlowMainActivity.this).report("sftc", "smo_ns", 1);
            } else if (code == 3) {
                ToastUtil.showNotice(appContext, R.string.gc_vpn_error_not_compatible,
                        Toast.LENGTH_LONG);
                StatsReporter.getInstance(SaveFlowMainActivity.this).report("sftc", "smo_nv", 1);
            } else if (code == 2) {
                ToastUtil.showNotice(appContext, R.string.gc_vpn_error_not_compatible,
                        Toast.LENGTH_LONG);
                StatsReporter.getInstance(SaveFlowMainActivity.this).report("sftc", "smo_c", 1);
            } else if (code == 10) {
                showInfoDialog(R.string.vpn_missing_app_permission);
                StatsReporter.getInstance(SaveFlowMainActivity.this).report("sftc", "smo_apm", 1);
            } else if (code != 8 && wapConnection
                    || (new FlowPolicy(appContext)).isAllowed(appContext) || NetworkUtils2.getNetworkType(appContext) == 1) {
                // This branch is entered when (code != 8 && wapConnection) || FlowPolicy allows ||
                // network type is 1, since && binds before ||. Every call in this file passes
                // wapConnection false, so entry here depends only on the policy or the network
                // type; otherwise the retry dialog opens. With the remote flag off, VpnRefreshTask
                // runs behind the progress dialog.
                if (vpnManager.queryRemoteFlag() == false) {
                    // The progress dialog is built once and reused, and show is skipped while it
                    // is visible, so repeated calls do not stack dialogs.
                    if (progressDialog == null) {
                        progressDialog = buildProgressDialog();
                    }
                    if (progressDialog.isShowing() == false) {
                        progressDialog.show();
                    }
                    startRefreshTask();
                } else if (!vpnManager.isApproved2()) {
                    // Progress is closed before approval is requested, and the approval outcome is
                    // not waited for here.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtil.showNotice(appContext, R.string.gc_vpn_error_need_permission,
                            Toast.LENGTH_LONG);
                    vpnManager.approveVpn(this);
                    StatsReporter.getInstance(SaveFlowMainActivity.this).report("sftc", "smo_av", 1);
                } else {
                    // With the remote flag on and approval granted, the progress dialog shows
                    // while UpdateTask runs.
                    if (progressDialog == null) {
                        progressDialog = buildProgressDialog();
                    }
                    if (progressDialog.isShowing() == false) {
                        progressDialog.show();
                    }
                    startUpdateTask();
                }
            } else {
                // If the network rule fails, the retry dialog opens and the "smo_nn" key is
                // reported.
                showRetryDialog();
                StatsReporter.getInstance(SaveFlowMainActivity.this).report("sftc", "smo_nn", 1);
            }
        }
    }

    private void startRefreshTask() {
        TaskExecutor.getInstance().executeUi(new VpnRefreshTask(this));
    }

    private void startUpdateTask() {
        TaskExecutor.getInstance().executeUi(new UpdateTask(this));
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes: 1 closes the progress dialog, 5 redraws the screen as disconnected, 2 and
        // 4 show toasts, 3 opens an info dialog, and 6 binds the list data set by setFlowData.
        // Other codes are ignored.
        switch (msg.what) {
            case 1 :
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
            case 5 :
                applyConnectedState(false);
                break;
            case 2 :
                ToastUtil.showNotice(appContext, R.string.gc_vpn_error_not_compatible,
                        Toast.LENGTH_LONG);
                break;
            case 4 :
                ToastUtil.showNotice(appContext, R.string.gc_vpn_approve_prompt, Toast.LENGTH_LONG);
                break;
            case 3 :
                showInfoDialog(R.string.gc_vpn_error_no_permission);
                break;
            case 6 :
                FlowListAdapter adapter = new FlowListAdapter(this, primaryList, secondaryList);
                listView.setAdapter(adapter);

                // 设置总节约的流量值
                String flowStr = SizeFormatter3.formatSize(totalBytes);
                // Splits at the point between a digit or dot and the first letter, so "12.5MB"
                // becomes "12.5" and "MB". A second element exists only if the unit follows the
                // number directly.
                String[] sizeArr = flowStr.split("(?<=[\\d\\.])(?=[A-Za-z])");
                amountText.setText(sizeArr[0]);
                unitText.setText(sizeArr[1]);

                int mode = LegacySmsHelper.getMode(SaveFlowMainActivity.this);
                if (mode == 0) {
                    // totalBytes / 1024 is long division, so the count is cut to whole kilobytes
                    // before ceil. Example: 5,000,000 bytes gives 4,882 KB, which becomes about
                    // 4.88 at 0.001 in mode 0, or about 1.46 at 0.0003 in modes 1 and 2. Any other
                    // mode leaves savingText unchanged.
                    float price = (float) (Math.ceil(totalBytes / 1024) * 0.001f);
                    savingText.setText(SizeFormatter3.formatSize(price, 1));
                } else if (mode == 2
                        || mode == 1) {
                    float price = (float) (Math.ceil(totalBytes / 1024) * 0.0003f);
                    savingText.setText(SizeFormatter3.formatSize(price, 1));
                }
                hintText.setText(R.string.gc_saveflow_amount_hint2);
                break;

            default :
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On approval, the existing progress dialog is shown again and updateVpnState re-runs. No
        // dialog is built here, so it appears only if one was built earlier. A refusal sends
        // message 1 to close the progress dialog and shows an error toast.
        if (requestCode == 1205) {
            if (resultCode == RESULT_OK) {
                if (progressDialog != null && progressDialog.isShowing() == false) {
                    progressDialog.show();
                }
                updateVpnState(true, false);
            } else {
                handler.obtainMessage(1).sendToTarget();
                ToastUtil.showNotice(appContext, R.string.gc_vpn_error_approve, Toast.LENGTH_LONG);
                StatsReporter.getInstance(SaveFlowMainActivity.this).report("sftc", "smo_ave", 1);
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // 根据新的设置，更新主页的显示
                boolean enabled = IntentExtrasReader.getBooleanExtra(data, "switch", true);
                updateVpnState(enabled, false);
            }
        }
    }

    private void showErrorDialog(int resId) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setTitle(R.string.global_alert);
        dialog.setMessage(resId);
        dialog.setPositiveButton(R.string.global_ok, null);
        // The OK button starts disabled, and the five-step countdown hands the dialog to
        // ErrorDialogCallback.
        dialog.getPositiveButton().setEnabled(false);
        dialog
                .startCountdown(5, false, new ErrorDialogCallback(SaveFlowMainActivity.this, dialog));
    }

    private void showInfoDialog(int resId) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setTitle(R.string.global_alert);
        dialog.setMessage(resId);
        dialog.setPositiveButton(R.string.global_ok, null);
        dialog.show();
        // Set after show, so taps outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
    }

    private AlertDialogBuilder buildVpnDialog() {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setTitle(R.string.global_alert);
        dialog.setMessage(R.string.gc_saveflow_enable_dialog_content);
        TextView msgView = dialog.getMessageView();
        // Places the hint_ex drawable below the message text, spaced by the txt_large dimension.
        msgView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.hint_ex);
        msgView.setCompoundDrawablePadding(appContext.getResources().getDimensionPixelSize(
                R.dimen.txt_large));
        dialog.setPositiveButton(R.string.gc_saveflow_enable_dialog_turnon,
                new VpnDialogListener(SaveFlowMainActivity.this));
        dialog.setNegativeButton(R.string.global_cancel,
                new VpnDialogCancelListener(SaveFlowMainActivity.this));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void showConfirmDialog() {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setTitle(R.string.global_alert);
        dialog.setMessage(R.string.gc_saveflow_disable_dialog_content);
        dialog.setPositiveButton(R.string.global_continue,
                new ConfirmDialogListener(SaveFlowMainActivity.this));
        dialog.setNegativeButton(R.string.global_cancel,
                new ConfirmDialogCancelListener(SaveFlowMainActivity.this, dialog));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showRetryDialog() {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setTitle(R.string.global_alert);
        dialog.setMessage(R.string.gc_flowbox_2g3g_lowsignal2);
        dialog.setPositiveButton(R.string.gc_global_retry,
                new RetryDialogListener(SaveFlowMainActivity.this, dialog));
        dialog.setNegativeButton(R.string.global_cancel,
                new RetryDialogCancelListener(SaveFlowMainActivity.this, dialog));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showVpnErrorDialog(int resId) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setTitle(R.string.global_alert);
        dialog.setMessage(resId);
        dialog.setPositiveButton(R.string.global_quit, null);
        // Any dismissal goes to VpnErrorDismissListener. The only button is the quit label, which
        // has no listener of its own.
        dialog.setOnDismissListener(new VpnErrorDismissListener(SaveFlowMainActivity.this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private LoadingDialog buildProgressDialog() {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(R.string.gc_flowbox_2g3g_progress1);
        // Not cancelable, so only code paths such as message 1 or the approval branch close it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * These static accessors give outside callers access to the private fields and methods of the
     * given instance.
     */
    public static Handler getHandler(SaveFlowMainActivity activity) {
        return activity.handler;
    }

    public static VpnServiceManager2 getVpnManager(SaveFlowMainActivity activity) {
        return activity.vpnManager;
    }

    public static boolean isSupported(SaveFlowMainActivity activity) {
        return activity.supported;
    }

    public static Map mergeFlowMaps(SaveFlowMainActivity activity, Map primary, Map secondary) {
        return activity.mergeFlowMaps(primary, secondary);
    }

    /** Hands the loaded day list, its detail rows and the saved total to message 6. */
    public static void setFlowData(SaveFlowMainActivity activity, List primary, List secondary, long total) {
        activity.primaryList = primary;
        activity.secondaryList = secondary;
        activity.totalBytes = total;
    }

    /**
     * This path always passes wapConnection false.
     */
    public static void updateVpnState(SaveFlowMainActivity activity, boolean enabled) {
        activity.updateVpnState(enabled, false);
    }

    public static boolean isDestroyed(SaveFlowMainActivity activity) {
        return activity.destroyed;
    }
}
