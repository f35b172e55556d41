/*
 * Loads the material groups and items for the fragment and reports the outcome through its
 * handler. Kind 1 loads game groups and kind 2 loads application groups. It keeps the first group
 * whose exchange type matches the kind, loads that group's filtered items and stores them with
 * saveItems. Any missing or empty result sends message 2, and success sends message 1.
 */
package ellanix;

import com.daldato.optimizer.module.toolbox.MaterialGroupItem;

import java.util.List;

class MaterialLoadTask implements Runnable {

    private final ToolboxListFragmentBase fragment;

    MaterialLoadTask(ToolboxListFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List groups = null;
        int kind = fragment.getGroupKind();
        // Any kind other than 1 or 2 leaves groups null and so ends in message 2.
        if (kind == 1) {
            groups = SafeToolsLoader.getToolboxGame(fragment.context);
        } else if (kind == 2) {
            groups = SafeToolsLoader.getToolboxApplication(fragment.context);
        }

        if (groups == null || groups.size() <= 0) {
            fragment.handler.obtainMessage(2).sendToTarget();
            return;
        }
        for (MaterialGroupItem group : (List<MaterialGroupItem>) groups) {
            // Groups of the other exchange type are skipped, and the loop stops at the first
            // match.
            if (kind == 1 && "toolbox_type_game".equals(group.exchangeType)) {
                fragment.selectedGroup = group;
                break;
            }
            if (kind == 2 && "toolbox_type_application".equals(group.exchangeType)) {
                fragment.selectedGroup = group;
                break;
            }
        }
        if (fragment.selectedGroup == null) {
            fragment.handler.obtainMessage(2).sendToTarget();
            return;
        }
        List items = SafeToolsLoader.loadFilteredItems(fragment.context, fragment.selectedGroup);
        if (items == null || items.size() <= 0) {
            fragment.handler.obtainMessage(2).sendToTarget();
            return;
        } else {
            // saveItems runs before message 1 is sent, so refreshView finds the new items already
            // wrapped and sorted.
            fragment.saveItems(items);
            fragment.handler.obtainMessage(1).sendToTarget();
            return;
        }
    }
}
