package ellanix;

import com.daldato.optimizer.engine.trash.TrashItem;

import java.util.List;

/**
 * Hears a trash scan: its start, its progress (0-100, with the path being scanned), each item
 * found and the full list at the end.
 */
public interface TrashScanListener {
    void onScanStarted();

    void onScanProgress(int progress, String scanPath);

    void onTrashItemFound(TrashItem trashItem);

    void onScanFinished(List scanned);
}
