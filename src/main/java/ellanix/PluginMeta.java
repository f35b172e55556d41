/*
 * Plain holder of public fields describing a plugin; it has no behaviour.
 */
package ellanix;

public class PluginMeta {
    public String iconName;
    public String label;
    public String md5;
    public boolean enabled;
    public int minVersion;
    public String signature;
    public String url;
}
