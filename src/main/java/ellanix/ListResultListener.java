package ellanix;

import java.util.List;

/**
 * A result listener that takes the changed results as a list in onResult.
 */
public abstract class ListResultListener implements ResultListener, ScanCallback2 {

    @Override
    public void onResultChanged(List results) {
        onResult(results);
    }

    public abstract void onResult(List results);

    @Override
    public abstract int getType();
}
