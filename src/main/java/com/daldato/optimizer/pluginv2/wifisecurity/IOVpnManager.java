/*
 * Contract for a VPN controller: two start methods take route and gateway strings, while the
 * setters configure the disconnect listener, host service, session name, server URL, connect
 * timeout, app package list and work mode. Only declarations appear here, with no behavior
 * defined.
 */
package com.daldato.optimizer.pluginv2.wifisecurity;

import android.os.IBinder;

import java.util.List;

public interface IOVpnManager {

	public abstract boolean startVpn(String routes, String gateway);

	public abstract void setVpnDisconnectListenner(Runnable listenner);

	public abstract void setHostServiceName(String cls);

	public abstract boolean isVpnOpened();

	public abstract boolean startVpnSync(String routes, String gateway);

	public abstract void stopVpn();

	public abstract IBinder getVpnCallBack();

	public abstract void enableDebug(boolean b);

	public abstract boolean addPackageNameList(List mPackageList);

	public abstract void setSessionName(String name);

	public abstract String getSessionName();

	public abstract void setServerUrl(String u);

	public abstract void setUseUrlInfo(boolean b);

	public abstract boolean isVpnAvailable();

	public abstract void setVpnConnectTimeout(int timeoutSeconds);

    public abstract void setWorkMode(int workMode);
}
