package com.bravidor.sdk.internal;

import android.content.Context;

import com.bravidor.mini.vpn.vpn.LocalVpnService;
import com.bravidor.mini.vpn.vpn.VpnServiceManager;
import com.bravidor.sdk.NetChangeReceiver;
import com.bravidor.sdk.NetChangeReceiver.NetType;

import java.util.TimerTask;

/**
 * Periodic check that starts or pauses the VPN service to match the current network type.
 */
public class KeepAliveTimerTask extends TimerTask {
	
	public static final int VPN_DAEMON_INTERVAL = 5000;
	
	private VpnServiceManager mVPNSManager;
	private Context mcContext;

	public KeepAliveTimerTask(Context context) {
		
		this.mcContext = context;
		mVPNSManager = VpnServiceManager.getInstance(mcContext);

		
	}
	
	@Override
	public void run() {
		// Acts only when auto-start is on, the service is approved and the VPN is not already
		// open. Otherwise a tick does nothing.
		if(mVPNSManager.isVpnServiceAutoStart() && 
		   mVPNSManager.isApproved() &&
		   !mVPNSManager.isVpnOpened()) {
			
			keepAlive();
			
		}

	}
	
	private void keepAlive() {
		
		// check network
		NetType mNetworkType = NetChangeReceiver.checkNetType(mcContext);
		
		// NET_TYPE_NET starts the service. NET_TYPE_NULL leaves it untouched. Every other type
		// pauses it.
		if(NetType.NET_TYPE_NET == mNetworkType) {
			
			// if network conditions satisfy,but the vpn is not connected
			// we will start the vpn service
			if(!LocalVpnService.isVpnConnected(mcContext)) {
				mVPNSManager.startVpnService();
			}
			
		} else if(NetType.NET_TYPE_NULL != mNetworkType){
			
			// on any other network type, pause the vpn service
			// if it is not paused yet
			if(!LocalVpnService.isVpnPaused()) {
				mVPNSManager.pauseVpnService();
			}
			
		}
		
	}

}
