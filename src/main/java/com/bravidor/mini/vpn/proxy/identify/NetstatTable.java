package com.bravidor.mini.vpn.proxy.identify;

/**
 * Flat array indexed by port 0..65535 holding a uid or NULL (-1). Ports outside that range throw.
 */
public class NetstatTable {

	private static final int MAX_PORTS = 65536;

	public static final int NULL = -1;

	private int[] netstatTable;

	/**
	 * Create empty table.
	 */
	public NetstatTable() {
		initializeEmptyTable();
	}

	/**
	 * Create all port-uid mapping.
	 */
	private void initializeEmptyTable() {
		netstatTable = new int[MAX_PORTS];
		for (int i = 0; i < netstatTable.length; i++) {
			netstatTable[i] = NULL;
		}
	}

	/**
	 * Allocates a fresh 256 KB array rather than refilling the old one.
	 */
	public void clear() {
		initializeEmptyTable();
	}

	public boolean containsKey(int key) {
		return netstatTable[key] != -1;
	}

	public int get(int port) {
		return netstatTable[port];
	}

	public void put(int port, int uid) {
		netstatTable[port] = uid;
	}
	
	public void remove(int port) {
		netstatTable[port] = -1;
	}
}
