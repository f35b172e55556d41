package ellanix;

/**
 * A plugin APK found in the box directory (PluginManager3.loadPluginFile): where it lies, what the
 * parser read from it, its state (1 parsed, 2 loaded by PluginExecutor) and the flags it was
 * loaded with.
 */
public class PluginApk {
    public int state;
    public int flags;
    public ParsedPackage parsedPackage;
    public String apkPath;
}
