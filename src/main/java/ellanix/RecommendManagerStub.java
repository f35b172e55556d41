/*
 * Server side of the IRecommendManager binder. A subclass supplies the four methods, and
 * onTransact unmarshals each incoming call by its transaction code, invokes the method and writes
 * the result into the reply. asInterface gives clients the local object when the binder lives in
 * the same process; otherwise it wraps the binder in a RecommendManagerProxy. Caller and receiver
 * must agree on the descriptor and the four codes.
 */
package ellanix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class RecommendManagerStub extends Binder implements
		IRecommendManager {

	public RecommendManagerStub() {
		// Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface return this
		// object for same-process callers.
		attachInterface(this, DESCRIPTOR);
	}

	public static IRecommendManager asInterface(IBinder obj) {
		if (obj == null)
			return null;
		// A non-null local interface means caller and service share a process, so calls go direct
		// without parcelling.
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && (iin instanceof IRecommendManager)) {
			return (IRecommendManager) iin;
		}
		return new RecommendManagerProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_queryRecommends: {
				// enforceInterface rejects a parcel written for a different descriptor before any
				// argument is read.
				data.enforceInterface(DESCRIPTOR);
				String pkg = data.readString();
				List recommends = this.queryRecommends(pkg);
				// The no-exception marker must precede the result so that the caller's reply
				// reading stays in step. writeTypedList requires Parcelable elements.
				reply.writeNoException();
				reply.writeTypedList(recommends);
				return true;
			}
			case TRANSACTION_queryRecommendsByKey: {
				data.enforceInterface(DESCRIPTOR);
				String key = data.readString();
				List recommends = queryRecommendsByKey(key);
				reply.writeNoException();
				reply.writeTypedList(recommends);
				return true;
			}
			case TRANSACTION_clearRecommends: {
				data.enforceInterface(DESCRIPTOR);
				this.clearRecommends();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_refreshRecommends: {
				data.enforceInterface(DESCRIPTOR);
				this.refreshRecommends();
				reply.writeNoException();
				return true;
			}
		}
		// Unknown codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	private static final String DESCRIPTOR = "com.daldato.optimizer.server.IRecommendManager";

	/**
	 * Codes run consecutively from FIRST_CALL_TRANSACTION in the order of the interface methods;
	 * changing the order breaks any peer built with the old numbering.
	 */
	static final int TRANSACTION_queryRecommends = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_queryRecommendsByKey = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_clearRecommends = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_refreshRecommends = IBinder.FIRST_CALL_TRANSACTION + 3;

}
