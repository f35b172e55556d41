package ellanix;

/**
 * A pending app update: version, mode (1 and 2 prompt at start), download address, description
 * and extras (JSON, e.g. {"alt_pos":1}).
 */
public class UpdateInfo {
    public int versionCode;
    public int mode;
    public String url;
    public String description;
    public String extras;
}
