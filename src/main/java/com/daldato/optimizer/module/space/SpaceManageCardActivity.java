/*
 * Hosts one space-management card, chosen by the space_slimming_card_id extra: id 1 builds a
 * MoveAppTask and id 2 a SimilarAppTask, each with its own title. onCreate shows a loading view
 * and queues ScanStateTask. In handleMessage, message 1 adds the card's view and hides the loading
 * view, and message 2 updates the card and posts a ResultReportTask. On resume, or through
 * refreshCardFromOutside, a card flagged needRefresh is rescanned with AppScanTask. For id 2 on
 * newer platforms a package-removed receiver may be registered, and onDestroy unregisters it.
 */
package com.daldato.optimizer.module.space;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldato.optimizer.R;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.ActivityHook;
import ellanix.AppScanTask;
import ellanix.BaseActivity;
import ellanix.BroadcastHelper;
import ellanix.DeviceChecker;
import ellanix.IntentExtrasReader;
import ellanix.ManageCardReceiver;
import ellanix.ManageCardTask;
import ellanix.MoveAppTask;
import ellanix.ResultReportTask;
import ellanix.ScanStateTask;
import ellanix.SettingsHelper;
import ellanix.SimilarAppTask;
import ellanix.TaskExecutor;
import ellanix.UiHandler;

public class SpaceManageCardActivity extends BaseActivity implements
        ActionCallback, ActivityHook {

    private UiHandler handler = new UiHandler(this);
    private ManageCardTask card;
    private ViewGroup cardContainer;
    private TextView statusText;
    private View loadingView;
    /**
     * This is non-null only when initCard registered the receiver; onDestroy unregisters it then
     * and nulls it so it is unregistered once.
     */
    private BroadcastReceiver packageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_space_similar_app);

        initCard();
        showLoading();
    }

    @Override
    protected void onDestroy() {
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCardStatus();
    }


    private void refreshCardStatus() {
        // Rescans only when a card exists, is flagged needRefresh and its visibility is not 8.
        // With no card, as for an unknown id, nothing happens.
        if (card != null && card.needRefresh && card.getCardVisibility() != 8) {
            TaskExecutor.getInstance().executeUi(new AppScanTask(this, card));
        }
    }

    private void showLoading() {
        // loadingView is looked up in initCard, so showLoading must run after it; the view stays
        // visible until message 1 arrives.
        loadingView.setVisibility(View.VISIBLE);
        TaskExecutor.getInstance().executeUi(new ScanStateTask(this));
    }

    @Override
    public void onFinish() {
        finish();
    }

    private void initCard() {
        // Any id other than 1 or 2, including the default -1, leaves card null, and only the views
        // are bound.
        int id = IntentExtrasReader.getIntExtra(getIntent(), "space_slimming_card_id", -1);
        switch (id) {

            case 1:
                card = new MoveAppTask(this, null, 1);
                // 2131492875 is the title bar view id
                ActionBarUtils.initTitleBar(this, R.id.titlebar,
                        R.string.space_manage_card_move_app, this);
                break;

            case 2:
                card = new SimilarAppTask(this, null, 2);
                ActionBarUtils.initTitleBar(this, R.id.titlebar,
                        R.string.space_manage_card_shadow_app, this);
                // Removed packages are watched only above LOLLIPOP_MR1, and only when the device
                // check or the feature setting fails.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (!DeviceChecker.isSupportedDevice()
                            || !SettingsHelper.isFeatureEnabled(SpaceManageCardActivity.this)) {
                        packageReceiver = new ManageCardReceiver(this);
                        IntentFilter filter = new IntentFilter(
                                Intent.ACTION_PACKAGE_REMOVED);
                        // Package broadcasts carry a package: data URI, so the filter needs this
                        // scheme to match them.
                        filter.addDataScheme("package");
                        BroadcastHelper.registerInternalReceiver(this,
                                packageReceiver, filter);
                    }
                }
        }
        // The views are bound after the switch, whatever the card id is.
        cardContainer = (ViewGroup) findViewById(R.id.container_card);
        loadingView = findViewById(R.id.loading_view);
        statusText = (TextView) findViewById(R.id.text_clean_result);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // msg.obj is cast without a check, so both messages must carry a ManageCardTask.
                ManageCardTask manageCardTask = (ManageCardTask) msg.obj;
                showCard(manageCardTask);
                loadingView.setVisibility(View.GONE);
                break;
            case 2:
                ManageCardTask result = (ManageCardTask) msg.obj;
                result.update();

                postReload();
                break;
        }
    }

    public void postReload() {
        handler.post(new ResultReportTask(this));
    }

    private void showCard(ManageCardTask manageCardTask) {

        // Card type 1 hides the status text and type 2 fills it with the similar-app count; any
        // other type leaves the text as laid out.
        switch (manageCardTask.cardType) {
            case 1:

                statusText.setVisibility(View.GONE);
                break;
            case 2:
                SimilarAppTask task = (SimilarAppTask) manageCardTask;
                statusText.setText(getString(R.string.space_manage_card_similar_app_status,
                        task.getAppCount()));
                break;
        }

        // The card builds its view against the container, and the view is then appended to it.
        View view = manageCardTask.createView(cardContainer);
        cardContainer.addView(view);
    }

    /** Accessors for the helper tasks. */
    public static UiHandler getHandler(SpaceManageCardActivity a) { return a.handler; }
    public static ManageCardTask getCard(SpaceManageCardActivity a) { return a.card; }
    public static TextView getStatusText(SpaceManageCardActivity a) { return a.statusText; }

    /** A package went away: the card rescans as it does on resume. */
    public static void refreshCardFromOutside(SpaceManageCardActivity a) {
        // Marking the card stale first makes refreshCardStatus rescan, even if it was scanned
        // earlier, as long as its visibility check passes.
        if (a.card != null) {
            a.card.needRefresh = true;
        }
        a.refreshCardStatus();
    }
}
