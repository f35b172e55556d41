/*
 * Callback that ConfigHolder.dispatchChange calls with the old and the new network type.
 */
package ellanix;

public interface NetworkStateListener {
	
	public abstract void onNetworkChanged(int type1, int type2);
	
}
