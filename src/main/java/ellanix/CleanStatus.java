package ellanix;

import com.daldato.optimizer.engine.trash.TrashItem;

import java.util.List;

/**
 * Sizes of one trash category page: all of its trash, the part the user selected and the part
 * cleaned so far. type is the page's category (0 junk, 1 music, 2 images, 3 videos), titleRes its
 * title.
 */
public class CleanStatus {
    public final int type;
    public final int titleRes;
    public long totalSize;
    public long selectedSize;
    public long cleanedSize;

    public CleanStatus(int type, int titleRes) {
        this.type = type;
        this.titleRes = titleRes;
    }

    /** Recomputes the total from the items not cleaned yet. */
    public void update(List items) {
        long total = 0;
        for (Object item : items) {
            if (!((TrashItem) item).isCleaned()) {
                total += ((TrashItem) item).size;
            }
        }
        totalSize = total;
    }
}
