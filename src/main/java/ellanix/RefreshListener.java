/*
 * Callback that FeedbackListenerHub invokes when its feedback kind is notified.
 */
package ellanix;

public interface RefreshListener {
    public abstract void onRefresh();
}
