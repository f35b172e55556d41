package ellanix;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorLockscreenActivity;

/**
 * One app of the per-app traffic dialog with the bytes it sent and received over the SIM.
 */
public class NetFlowLockscreenItem {
    public final AppInfo appInfo;
    public final long txBytes;
    public final long rxBytes;

    public NetFlowLockscreenItem(NetFlowMonitorLockscreenActivity activity, AppInfo appInfo, long txBytes, long rxBytes) {
        this.appInfo = appInfo;
        this.txBytes = txBytes;
        this.rxBytes = rxBytes;
    }

    public long getTotalBytes() {
        return txBytes + rxBytes;
    }
}
