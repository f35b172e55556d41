package ellanix;

import android.os.Bundle;

/**
 * Base of the trash category pages of the file category screen. A page loads its items in
 * onCreate and gets onLoadComplete once its views exist; it cleans its selected items off the UI
 * thread and tells the host screen (when it implements {@link Host}) about size changes.
 */
public abstract class BaseFragment2 extends BaseFragment {

    /** The screen that shows the pages' sizes. */
    public interface Host {
        void onCleanStatusChanged(BaseFragment2 page);

        void onSelectedSizeChanged(BaseFragment2 page, long oldSize, long newSize);
    }

    private boolean left;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onLoadComplete();
    }

    @Override
    public void onPause() {
        super.onPause();
        left = true;
    }

    /** True once after the page was left (another screen may have deleted some of its items). */
    protected boolean hasPendingChanges() {
        boolean changed = left;
        left = false;
        return changed;
    }

    protected void refreshCleanStatus() {
        if (activity instanceof Host) {
            ((Host) activity).onCleanStatusChanged(this);
        }
    }

    protected void onSelectedSizeChanged(long oldSize, long newSize) {
        if (activity instanceof Host) {
            ((Host) activity).onSelectedSizeChanged(this, oldSize, newSize);
        }
    }

    protected abstract void onLoadComplete();

    public abstract void cancelScan();

    /** Cleans the selected items, moving the listener's progress from cleanProgress to itemTotalProgress. */
    public abstract void cleanItems(CleanProgressListener listener, int cleanProgress, int itemTotalProgress);

    public abstract CleanStatus getCleanStatus();

    public abstract void resetAndReload();

    public abstract boolean hasSelection();
}
