/*
 * Orders MediaFolderItem objects for the trash image list: compare casts both arguments and hands
 * them to compareFolders, which ranks titles by a fixed priority list before falling back to size.
 */
package ellanix;

import com.daldato.optimizer.module.space.model.MediaFolderItem;

import java.util.Comparator;

// Known folders come first in the listed order, the rest by size descending
class FolderOrderComparator implements Comparator {

    private final String[] priorityFolders;

    final TrashImageFragment owner;

    FolderOrderComparator(TrashImageFragment fragment) {
        owner = fragment;
        priorityFolders = new String[]{
                "screenshots", "camera", "download"
        };
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareFolders((MediaFolderItem) lhs, (MediaFolderItem) rhs);

    }

    /**
     * Index of the title in priorityFolders, ignoring case, so "Camera" gives 1; an unlisted title
     * gets Integer.MAX_VALUE and sorts after every listed one.
     */
    private int priorityOf(String folderName) {
        int priority = Integer.MAX_VALUE;
        for (int i = 0; i < priorityFolders.length; i++) {
            if (priorityFolders[i].equalsIgnoreCase(folderName)) {
                priority = i;
                break;
            }
        }

        return priority;
    }

    public int compareFolders(MediaFolderItem left, MediaFolderItem right) {
        int lp = priorityOf(left.folderTitle);
        int rp = priorityOf(right.folderTitle);

        // Priority decides only when the two differ; two unlisted titles, or two equal listed
        // ones, go on to the size test.
        if (!(lp == Integer.MAX_VALUE && rp == Integer.MAX_VALUE) && lp != rp) {
            return lp < rp ? -1 : 1;
        }

        // Larger size first: sizes 500 and 200 give diff 300 and so -1.
        long diff = left.size - right.size;
        return diff > 0 ? -1 : (diff == 0 ? 0 : 1);
    }
}
