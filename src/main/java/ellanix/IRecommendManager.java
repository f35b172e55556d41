/*
 * Binder interface with four remote calls: two list queries that each take one string, plus clear
 * and refresh calls that take no arguments.
 */
package ellanix;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IRecommendManager extends IInterface {
	public List queryRecommends(String key) throws RemoteException;

	public List queryRecommendsByKey(String key) throws RemoteException;

	public void clearRecommends() throws RemoteException;

	public void refreshRecommends() throws RemoteException;

}
