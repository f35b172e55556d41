/*
 * Callback that receives the previous and current state of one app's traffic item.
 */
package ellanix;

public interface TrafficItemListener {

	public abstract void onItemChanged(AppTrafficItem previousItem, AppTrafficItem currentItem);

}
