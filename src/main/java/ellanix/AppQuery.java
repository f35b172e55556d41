package ellanix;

/**
 * Selects apps for AppInfoManager.query: user apps, system apps, or both (the default).
 */
public class AppQuery {
    public boolean includeSystemApps = true;
    public boolean includeUserApps = true;
}
