package ellanix;

/**
 * What the plugin host offers the page plugins.
 */
public interface PluginServices {
    ShareManager getShareManager();

    InfoProvider getInfoProvider();

    Updater getUpdater();
}
