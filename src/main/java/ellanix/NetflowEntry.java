/*
 * Plain data holder with four public string fields and no behaviour.
 */
package ellanix;

public class NetflowEntry {
	public String address;
	public String name;
	public String note;
	public String extra;
}
