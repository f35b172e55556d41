package ellanix;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.daldato.optimizer.server.RecommendInfo;

import java.util.List;

/**
 * Client side of IRecommendManager: writes what RecommendManagerStub.onTransact reads, with the
 * same descriptor and transaction codes.
 */
class RecommendManagerProxy implements IRecommendManager {
	private static final String DESCRIPTOR = "com.daldato.optimizer.server.IRecommendManager";

	private final IBinder remote;

	RecommendManagerProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public List queryRecommends(String key) throws RemoteException {
		return queryList(RecommendManagerStub.TRANSACTION_queryRecommends, key);
	}

	@Override
	public List queryRecommendsByKey(String key) throws RemoteException {
		return queryList(RecommendManagerStub.TRANSACTION_queryRecommendsByKey, key);
	}

	@Override
	public void clearRecommends() throws RemoteException {
		call(RecommendManagerStub.TRANSACTION_clearRecommends);
	}

	@Override
	public void refreshRecommends() throws RemoteException {
		call(RecommendManagerStub.TRANSACTION_refreshRecommends);
	}

	private List queryList(int code, String key) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeString(key);
			remote.transact(code, data, reply, 0);
			reply.readException();
			return reply.createTypedArrayList(RecommendInfo.CREATOR);
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	private void call(int code) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
