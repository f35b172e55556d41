package com.bravidor.sdk;

/**
 * Callback set through BraviDor.setVpnDisconnectListener for when the VPN channel disconnects.
 */
public interface VpnDisconnectListener {

	public void onVpnDisconnected();
	
}
