package ellanix;

import android.os.RemoteException;

import java.util.List;

/**
 * Hears changes of scan results of one type (getType()). results may be null when the source only
 * signals a change.
 */
public interface ResultListener {
    void onResultChanged(List results) throws RemoteException;

    int getType();
}
