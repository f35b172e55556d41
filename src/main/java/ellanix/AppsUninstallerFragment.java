/*
 * Lists uninstallable apps for selection and uninstall and keeps that list in step with package
 * events. onCreateView starts LoadAppsTask, which fills the inherited items list. Package events
 * arrive in onAppEvent and are applied on the UI thread by AddAppTask, RemoveAppTask or
 * UpdateAppTask. Each of those sends message 6, which handleMessage turns into refreshContent2.
 * The items, itemCount, totalSize, selectedPkgs and excludedPkgs fields are state shared with the
 * adapter, the row listeners and these tasks.
 */
package ellanix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.daldato.optimizer.module.accelerate.accessbility.DXAccessibilityService;
import com.daldato.optimizer.module.appmanager.ui.activity.AppsUninstallerActivity;
import com.daldato.optimizer.module.appmanager.ui.view.AppInfoItem;

import java.util.List;

public class AppsUninstallerFragment extends AppUninstallListFragment implements View.OnClickListener,
        ActivityHook {

    private AppListAdapter2 adapter;
    private ImageButton uninstallButton;

    @Override
    public String getSourceTag() {
        return "amun_all";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The handler must exist before any package-event task runs, since those tasks post
        // message 6 through it.
        handler = new UiHandler(this);
        // AppListAdapter2.getHeaderHeight returns this value for every header.
        headerHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_default_height);
        // A load starts on every view creation, and the running task is kept in loadTask.
        loadTask = new LoadAppsTask(this).execute();
        return rootView;
    }

    @Override
    public void initViews() {
        super.initViews();
        bottomButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        selectAllButton.getCheckboxPanel().setOnClickListener(this);
        sortText.setOnClickListener(this);

        // The button belongs to the hosting activity, so the cast throws if the fragment is
        // attached to anything other than an AppsUninstallerActivity.
        uninstallButton = ((AppsUninstallerActivity) activity).getUninstallButton();
        // Hide the accessibility uninstalling button when quick uninstall is on.
        if (DeviceChecker.isSupported() && SettingsHelper.isQuickUninstallOn(activity)) {
            uninstallButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sortText) {
            showSortMenu(v);
        } else if (v == selectAllButton) { // uninstalling button
            // With nothing left to list, this button simply closes the screen.
            if (itemCount == 0) {
                activity.finish();
            } else {
                List selectedItems = getSelectedItems();
                // A null result from getSelectedItems is treated as nothing selected and answered
                // with a toast instead of a confirmation.
                if (selectedItems != null) {
                    confirmUninstall(activity, selectedItems);
                } else {
                    ToastUtil.showTextRes(activity, R.string.appmgr_toast_select_uninstall_apps,
                            Toast.LENGTH_SHORT);
                }
            }
        } else if (v == selectAllButton.getCheckboxPanel()) {// to select or unselect all
            toggleSelectAll();
            adapter.notifyDataSetChanged();
        } else if (v == bottomButton) { // back
            activity.finish();
        } else if (v == uninstallButton) {
            showUninstallPopup(uninstallButton);
        }
    }

    @Override
    public void onSortTypeChanged(int sortType) {
        // The fresh adapter re-sorts the shared items for this type in its constructor; the
        // listener is attached after the adapter is set on the list.
        adapter = new AppListAdapter2(this, activity, sortType);
        listView.setAdapter(adapter);
        adapter.setListener(this);
        // sort type 1 is sorting by name
        if (sortType != 1) {
            listView.resetHeader();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages can arrive after the fragment is detached. getActivity() is then null, and the
        // message is dropped rather than touching dialogs and resources.
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case 1: // uninstall started
                progressDialog.show();
                progressDialog.updateMessage(getString(
                        R.string.appmgr_uninstall_progress_message, new Object[]{msg.arg1, msg.arg2}));
                break;
            case 2: // one app uninstalled
                progressDialog.updateMessage(getString(R.string.appmgr_uninstall_progress_message,
                        new Object[]{msg.arg1, msg.arg2}));
                break;
            case 3: // uninstall done
                progressDialog.dismiss();
                break;
            case 4: // uninstall cancelled
                progressDialog.dismiss();
                ToastUtil.showTextRes(activity, R.string.appmgr_uninstall_cancel_message,
                        Toast.LENGTH_SHORT);
                break;
            case 5: // success callback
                Intent intent = (Intent) msg.obj;
                BroadcastHelper.sendInternalBroadcast(activity, intent);
                break;
            case 6: // update the sorted list
                refreshContent2();
                break;
            default:
                // do nothing
                break;
        }
    }

    private void showUninstallPopup(View anchor) {
        AnchoredPopup popup = new AnchoredPopup(anchor);
        MenuItem menu = new MenuItem();
        // The title reflects the state when the popup opens, while AccessibilityPopupListener
        // reads the state again on tap. In state 1 the title offers the opposite of the current
        // auto-uninstall setting; state 0 and every other state share the plain uninstall title.
        switch (DXAccessibilityService.getAccessibilityState(activity)) {
            case 1:
                menu.setTitle(AccessibilityPrefs.isAutoUninstallEnabled() ? getResources().getString(R.string.appmgr_accessibility_popup_accessibility_off)
                        : getResources().getString(R.string.appmgr_accessibility_popup_accessibility_on));
                break;
            case 0:
                menu.setTitle(getResources().getString(R.string.appmgr_uninstall_popup));
                break;
            default:
                menu.setTitle(getResources().getString(R.string.appmgr_uninstall_popup));
                break;
        }

        menu.setOnClickListener(new AccessibilityPopupListener(this, popup));
        popup.addMenuItem(menu);
        popup.show();
    }

    private void refreshContent2() {
        // An empty list keeps the current adapter and only notifies it. A non-empty list gets a
        // new adapter through onSortTypeChanged with the saved sortType.
        if (itemCount == 0) {
            showEmptyView();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            showListView();
            onSortTypeChanged(sortType);
        }
        // Both calls run on either branch, so the select-all box and the summary always match the
        // new itemCount and selection.
        refreshSelectAllState();
        updateSummary();
    }

    @Override
    public void onAppEvent(AppEvent appEvent) {
        // The AppInfoItem for an added or changed package is built here, on whatever thread
        // delivers the event; only the list changes are posted to the UI thread.
        if (appEvent instanceof AppChangeEvent) {
            AppChangeEvent event = (AppChangeEvent) appEvent;
            int op = event.type;
            if (op == 2) { // package added
                String pkgName = event.packageName;
                AppInfo appInfo = AppInfoManager.getInstance(activity).getAppInfo(pkgName);
                // An added package is listed only when it is not a system app or is an updated
                // system app, the same rule that op 4 uses to choose between removal and update.
                if (appInfo != null && (!appInfo.isSystemApp() || appInfo.isUpdatedSystemApp())) {
                    int signInfo = SignatureChecker.getInstance(activity).getSignType(pkgName);
                    AppInfoItem item = new AppInfoItem(activity, appInfo, signInfo, 0);
                    activity.runOnUiThread(new AddAppTask(this, pkgName, item));
                }
            } else if (op == 3) { // package removed
                String pkgName = event.packageName;
                removeApp(pkgName);
            } else if (op == 4) { // package changed
                String pkgName = event.packageName;
                AppInfo appInfo = AppInfoManager.getInstance(activity).getAppInfo(pkgName);
                if (appInfo != null) {
                    // A package that is now a plain system app is removed from the list; a null
                    // appInfo leaves the list unchanged.
                    if (appInfo.isSystemApp() && !appInfo.isUpdatedSystemApp()) {
                        removeApp(event.packageName);
                    } else {
                        int signInfo = SignatureChecker.getInstance(activity).getSignType(pkgName);
                        AppInfoItem item = new AppInfoItem(activity, appInfo, signInfo, 0);
                        activity.runOnUiThread(new UpdateAppTask(this, pkgName, item));
                    }
                }
            }
        }
    }

    private void removeApp(String pkgName) {
        // Removal is posted to the UI thread, like adding and updating, because these tasks change
        // the items list and the counters the adapter reads.
        activity.runOnUiThread(new RemoveAppTask(this, pkgName));
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is rechecked on every resume because the quick-uninstall setting may change while
        // the screen is away. initViews only hides the button, while this also shows it again.
        if (DeviceChecker.isSupported() && SettingsHelper.isQuickUninstallOn(activity)) {
            uninstallButton.setVisibility(View.GONE);
        } else {
            uninstallButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getEmptyTipsId() {
        return R.string.appmgr_uninstall_title;
    }

    @Override
    protected int getSummaryFormatId() {
        return R.string.appmgr_uninstall_summary;
    }

    @Override
    protected String getSortPrefKey() {
        return "appall_sort_type";
    }

    @Override
    protected int getEmptyImageId() {
        return R.drawable.app_empty_icon;
    }
}
