package ellanix;

/**
 * An installed app that shares its category (similarType) with other installed apps. In each
 * group every app but the most recently updated one is marked redundant and suggested for
 * uninstall.
 */
public class SimilarAppEntry {
    public String packageName;
    public int similarType;
    public boolean redundant;
    public boolean suggestUninstall;
}
