package ellanix;

/**
 * Hears PaySecurityDataSource: onChanged after the risky-app lists change, onFinished after a scan
 * of the installed payment apps ends. Subclasses override what they need.
 */
public abstract class BaseListener {
    public void onChanged() {
    }

    public void onFinished() {
    }
}
