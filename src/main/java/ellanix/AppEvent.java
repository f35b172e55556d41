package ellanix;

/**
 * An event that AppInfoManager hands to its ItemListeners. Types used: 2 package added,
 * 3 package removed, 4 package changed or replaced.
 */
public class AppEvent {
    public final int type;

    public AppEvent(int type) {
        this.type = type;
    }
}
