/*
 * Implemented by the context given to the notifier; buildNotification reads the expanded flag to
 * hold back the banner and sets it to false when new blocked items appear.
 */
package ellanix;

public interface StatusBarHost {

    void setExpanded(boolean isExpanded);

    boolean isExpanded();
}
