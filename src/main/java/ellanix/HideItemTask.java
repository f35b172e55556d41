/*
 * Applies an app change event of type 3 to the list by calling the adapter's updateItemState for
 * the event's package, with the fragment's group type and download manager and the flag false.
 */
package ellanix;

class HideItemTask implements Runnable {

    private final ToolboxListFragmentBase fragment;
    private final AppChangeEvent event;

    HideItemTask(ToolboxListFragmentBase fragment, AppChangeEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        fragment.adapter.updateItemState(event.packageName, fragment.groupType, fragment.toolboxManager, false);
    }
}
