package ellanix;

/**
 * Listener that AppInfoManager.registerListener takes: told of each app event (install, change,
 * removal) that the manager sees.
 */
public interface ItemListener {
    void onAppEvent(AppEvent event);
}
