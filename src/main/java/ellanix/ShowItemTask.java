package ellanix;

class ShowItemTask implements Runnable {

    private final ToolboxListFragmentBase fragment;
    private final AppChangeEvent event;

    ShowItemTask(ToolboxListFragmentBase fragment, AppChangeEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        // true shows the item for the changed package in this group.
        fragment.adapter.updateItemState(event.packageName, fragment.groupType, fragment.toolboxManager, true);
    }
}
