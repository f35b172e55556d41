/*
 * Loads the topic groups into the fragment's items, then posts message 1 to its handler if any
 * were found, or 2 if the list is null or empty.
 */
package ellanix;

class ItemsLoader implements Runnable {
    final ToolboxTopicFragment fragment;

    ItemsLoader(ToolboxTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.items = SafeToolsLoader.getToolboxTopic(this.fragment.context);
        if (this.fragment.items == null || this.fragment.items.size() <= 0) {
            this.fragment.handler.obtainMessage(2).sendToTarget();
        } else {
            this.fragment.handler.obtainMessage(1).sendToTarget();
        }
    }
}
