/*
 * Listener base with callbacks for service state, cell location, call state, data connection and
 * data activity; all five are empty, so a subclass overrides only those it needs.
 */
package com.motorola.telephony;

import android.telephony.CellLocation;
import android.telephony.ServiceState;

public class SecondaryPhoneStateListener {
	public void onServiceStateChanged(ServiceState serviceState) {
	}

	public void onCellLocationChanged(CellLocation location) {
	}

	public void onCallStateChanged(int state, String incomingNumber) {
	}

	public void onDataConnectionStateChanged(int state, int networkType) {
	}

	public void onDataActivity(int direction) {
	}
}
