package ellanix;

/**
 * Helper that the plugin manager creates once and that each loaded plugin package refers to
 * (PluginPackage.pluginHelper). It holds no state of its own.
 */
public class PluginHelper {
}
