/*
 * One click handler serves all panels of a BillInfoCardView and picks the branch by comparing the
 * clicked view with the host's fields. Four of the panels first require
 * NetFlowUtils.ensureNetworkReady for the current mode. An inactive state then goes to the
 * location-monitor setup screen, and otherwise a detail screen opens once the needed data exists
 * and monitoring is on. Blocked cases show a toast, and every navigation records a stats event,
 * most of them through reportEvent.
 */
package ellanix;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.daldato.optimizer.module.billguard.billinfo.activity.BillInfoActivity;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorLocationActivity;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowTrafficDetailActivity;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorUsedActivity;

class NetFlowClickListener implements OnClickListener {

    /**
     * Card whose view fields identify which panel was clicked.
     */
    final BillInfoCardView host;
    private BaseActivity activity;
    private NetflowState netFlowState;

    public NetFlowClickListener(BillInfoCardView host, BaseActivity activity,
            NetflowState netFlowState) {
        this.host = host;
        this.activity = activity;
        this.netFlowState = netFlowState;
    }

    @Override
    public void onClick(View v) {
        // A NetflowState.getLastIndex() other than -1 blocks the location screen and shows a toast
        // instead. This branch skips the network check.
        if (v == host.actionButton) {
            if (NetflowState.getLastIndex() != -1) {
                AppContextHolder.showToast(R.string.nf_net_flow_click_listener_087a, Toast.LENGTH_SHORT);
            } else {
                NetFlowUtils.openNetFlowLocation(activity, 0, netFlowState.getMode());
                reportEvent("nmncc");
            }
        } else if (v == host.primaryPanel) {
            if (NetFlowUtils.ensureNetworkReady(activity, netFlowState.getMode())) {
                if (NetflowState.getLastIndex() != -1) {
                    AppContextHolder.showToast(R.string.nf_net_flow_click_listener_087a, Toast.LENGTH_SHORT);
                } else {
                    startLocationMonitor(false);
                }
            }
        } else if (v == host.totalPanel) {
            // Checks run in this order: an inactive state opens setup with the d_u flag true; a
            // start time of zero or less gives a long toast; monitoring switched off gives a short
            // toast; only then does the traffic detail screen open.
            if (NetFlowUtils.ensureNetworkReady(activity, netFlowState.getMode())) {
                if (!netFlowState.isActive()) {
                    startLocationMonitor(true);
                } else if (netFlowState.getStartTime() <= 0) {
                    ToastUtil.showToast(activity, R.string.nf_net_flow_click_listener_07d8,
                            Toast.LENGTH_LONG);
                } else if (!NetflowHelper.isNetflowMonitorOn(activity)) {
                    ToastUtil.showToast(activity, R.string.nf_net_flow_click_listener_088f,
                            Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(activity.getApplicationContext(),
                            NetFlowTrafficDetailActivity.class);
                    intent.putExtra("date", MobileDataManagerClient.getInstance(activity).getLimit());
                    intent.putExtra("total", netFlowState.getStartTime());
                    activity.launchActivity(intent);
                    reportEvent("nmndc");
                }
            }
        } else if (v == host.usedPanel) {
            // Same order of checks as the total panel, but keyed on the end time, and it opens the
            // used-traffic screen with the mode.
            if (NetFlowUtils.ensureNetworkReady(activity, netFlowState.getMode())) {
                if (!netFlowState.isActive()) {
                    startLocationMonitor(false);
                } else if (netFlowState.getEndTime() <= 0) {
                    ToastUtil.showToast(activity, R.string.nf_net_flow_click_listener_07d8,
                            Toast.LENGTH_LONG);
                } else if (!NetflowHelper.isNetflowMonitorOn(activity)) {
                    ToastUtil.showToast(activity, R.string.nf_net_flow_click_listener_088f,
                            Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(activity.getApplicationContext(),
                            NetFlowMonitorUsedActivity.class);
                    intent.putExtra("extra.netflow.card", netFlowState.getMode());
                    activity.launchActivity(intent);
                    reportEvent("nmo");
                }
            }
        } else if (v == host.detailPanel) {
            // A paused state shows a toast and records "mcts"; opening the bill screen clears the
            // bill-info flag in NetFlowSettings.
            if (NetFlowUtils.ensureNetworkReady(activity, netFlowState.getMode())) {
                if (!netFlowState.isActive()) { // 流量未激活。
                    startLocationMonitor(false);
                } else if (netFlowState.isPaused()) {
                    ToastUtil.showToast(activity, R.string.nf_net_flow_click_listener_07d4, Toast.LENGTH_SHORT);
                    StatsReporter.getInstance(activity).report("netmgr",
                            "mcts", 1);
                } else {
                    Intent intent = new Intent(activity.getApplicationContext(), BillInfoActivity.class);
                    intent.putExtra("extra.netflow.card", netFlowState.getMode());
                    activity.launchActivity(intent);
                    NetFlowSettings.setBillInfoFlag(activity, false);
                    StatsReporter.getInstance(activity).report("netmgr",
                            "nmnlmc", 1);
                }
            }
        } else if (v == host.backPanel) {
            // Flips only when both flip views exist on the host.
            if (host.flipPanel != null && host.flipText != null) {
                host.flip(true);
            }
        }
    }

    /**
     * Passes showMsg as the d_u extra along with the mode, then sets the monitor-location flag in
     * NetFlowSettings and records "nmnlmc" with the mode suffix.
     */
    private void startLocationMonitor(boolean showMsg) {
        Intent i = new Intent(activity.getApplicationContext(),
                NetFlowMonitorLocationActivity.class);
        i.putExtra("d_u", showMsg);
        i.putExtra("extra.netflow.card", netFlowState.getMode());
        activity.launchActivity(i);
        NetFlowSettings.setMonitorLocationFlag(activity, true);
        reportEvent("nmnlmc");
    }

    /**
     * Appends the formatted mode to the event name, so counts are split by mode.
     */
    private void reportEvent(String event) {
        event += NetFlowUtils.formatNetValue(netFlowState.getMode());
        StatsReporter.getInstance(activity).report("netmgr", event, 1);
    }


}
