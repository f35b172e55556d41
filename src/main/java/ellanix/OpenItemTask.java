/*
 * Resolves a topic group to its items on the background executor and posts the outcome to the
 * fragment's handler: 4 when nothing is found, otherwise the first item with code 3 to open its
 * detail page, or with code 5 when toInstall is set.
 */
package ellanix;

import com.daldato.optimizer.module.toolbox.MaterialGroupItem;

import java.util.List;

class OpenItemTask implements Runnable {
    final ToolboxTopicFragment fragment;
    final MaterialGroupItem item;
    final boolean toInstall;

    OpenItemTask(ToolboxTopicFragment fragment, MaterialGroupItem item, boolean toInstall) {
        this.fragment = fragment;
        this.item = item;
        this.toInstall = toInstall;
    }

    @Override
    public void run() {
        List filtered = SafeToolsLoader.loadFilteredItems(this.fragment.context, this.item);
        if (filtered == null || filtered.size() <= 0) {
            this.fragment.handler.obtainMessage(4).sendToTarget();
        } else if (!this.toInstall) {
            this.fragment.handler.obtainMessage(3, filtered.get(0)).sendToTarget();
        } else {
            this.fragment.handler.obtainMessage(5, filtered.get(0)).sendToTarget();
        }
    }
}
