package ellanix;

import android.os.RemoteException;

import java.util.List;

/**
 * A result listener that takes the changed results as a list in onResult.
 */
public abstract class ListResultListener implements ResultListener, ScanCallback2 {

    @Override
    public void onResultChanged(List results) throws RemoteException {
        onResult(results);
    }

    public abstract void onResult(List results) throws RemoteException;

    @Override
    public abstract int getType();
}
