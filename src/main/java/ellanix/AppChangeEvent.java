package ellanix;

/**
 * A package was added (type 2), removed (3), or changed or replaced (4).
 */
public class AppChangeEvent extends AppEvent {
    public final String packageName;
    public final int uid;

    public AppChangeEvent(int type, String packageName, int uid) {
        super(type);
        this.packageName = packageName;
        this.uid = uid;
    }
}
