/*
 * Contract for sources that return traffic records keyed by uid.
 */
package ellanix;

import android.util.SparseArray;

public interface UidTrafficSource {
	public SparseArray readUidTraffic();
}
