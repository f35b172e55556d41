package ellanix;

public class MonitorSetting {
	public String path;
	public String pattern;
	public String value;
	/**
	 * New settings start enabled; the other fields start null.
	 */
	public boolean enabled = true;
	public String packages;
	/** Title of a shop banner, shown by the web page it opens. */
	public String name;
}
