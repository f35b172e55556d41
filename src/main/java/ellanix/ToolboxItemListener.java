/*
 * Lets a ToolboxItem ask its owner to redraw or to handle a finished download.
 */
package ellanix;

public interface ToolboxItemListener {
    void onItemStatusChanged(ToolboxItem toolboxItem, boolean installed, int status, int errorCode);

    void onItemUpdated(ToolboxItem toolboxItem);
}
