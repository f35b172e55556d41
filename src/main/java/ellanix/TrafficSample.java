/*
 * Plain holder for a name, a value, an integer type and a float ratio.
 */
package ellanix;

public class TrafficSample {
	public String name;

	public String value;

	public int type;

	public float ratio;

}
