package com.bravidor.mini.vpn.proxy.identify;

import android.content.Context;
import android.content.pm.PackageManager;

import java.net.Socket;

/**
 * Maps a proxied socket to the app that opened it by looking up the port's owner uid in the kernel
 * TCP tables.
 */
public class AppIdentifier {

	public static final String DEFAULT_APP_NAME = "unknown";

	private static final int UID_CACHE_MIN_COUNT = 3;

	private static final int UID_CACHE_MAX_TIME = 1000 * 5;

	// Last update time perios.
	private static final long NETSTAT_CACHE_TIME = 1000 * 5;

	private PackageManager mPackageManager;

	// Time of last Update Netstat
	private long mLastNetstatTime;

	private NetstatTable mPortNetstatHash;

	private NetstatFetcher mNetstatFetcher;

	// Last found application uid
	private Integer mLastFoundUid;

	private int mLastFoundUidCount;

	private long mLastFoundUidTime;

	public AppIdentifier(Context context) {
		mPackageManager = context.getPackageManager();
		mLastNetstatTime = 0;
		mPortNetstatHash = new NetstatTable();
		mNetstatFetcher = new NetstatFetcher();
		mLastFoundUid = -1;
		mLastFoundUidCount = 0;
		mLastFoundUidTime = 0;
	}

	/**
	 * Found out the uid through the port of socket.
	 * 
	 * @param port
	 *            the socket port for resolve uid
	 * @return uid of socket(-1 means Does not exist)
	 */
	public Integer queryUID(Integer port) {
		// A miss (-1) forces a reload even inside the 5 s window, because a new connection may not
		// be in the cached table yet. A hit is reloaded only once NETSTAT_CACHE_TIME has passed.
		int uid = mPortNetstatHash.get(port);
		long currentTime = System.currentTimeMillis();
		long elapsed = currentTime - mLastNetstatTime;

		if (-1 == uid || elapsed >= NETSTAT_CACHE_TIME) {
			mPortNetstatHash.clear();
			mNetstatFetcher.getTcpLocalPortUIDs(mPortNetstatHash);
			mLastNetstatTime = currentTime;
			uid = mPortNetstatHash.get(port);
		}
		return uid;
	}

	/**
	 * Obtain packageName of UID correspond.
	 * 
	 * @param uid
	 * @return packageName
	 */
	public String uidToAppName(int uid) {
		String name = mPackageManager.getNameForUid(uid);
		if (name != null) {
			// Check multi app inside one uid.
			if (name.contains(":")) {
				// Shared-uid names carry a ":" suffix. Everything from the last '.' is cut, so
				// "a.b.shared:1000" becomes "a.b".
				name = name.substring(0, name.lastIndexOf("."));
			}
		} else {
			name = DEFAULT_APP_NAME;
		}
		return name;
	}

	/**
	 * Identified remote appilication by socket.
	 * 
	 * @param socket
	 */
	public String identifyBySocket(Socket socket) {
		// getPort() is the peer's port. It is looked up among local ports, which matches when the
		// peer is a local app connected to this proxy.
		int uid = queryUID(socket.getPort());
		String appName = DEFAULT_APP_NAME;

		if (uid != -1) {
			if (uid == mLastFoundUid) {
				mLastFoundUidCount++;
			} else {
				mLastFoundUid = uid;
				mLastFoundUidCount = 1;
			}
			mLastFoundUidTime = System.currentTimeMillis();
			appName = uidToAppName(uid);
		} else if (mLastFoundUidCount <= UID_CACHE_MIN_COUNT && System.currentTimeMillis() - mLastFoundUidTime <= UID_CACHE_MAX_TIME) {
			if (mLastFoundUid != -1){
				appName = uidToAppName(mLastFoundUid);
			}
			mLastFoundUid = -1;
		}
		return appName;
	}
}
