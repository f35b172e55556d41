package ellanix;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.widget.RemoteViews;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Wraps the system app widget service binder. Calls for host ids outside the system range are
 * answered by RemoteViewsDispatcher, and all other calls are forwarded unchanged.
 */
class AppWidgetServiceProxy extends ForwardingBinder {

	private static final String TAG = AppWidgetServiceProxy.class.getSimpleName();

	private RemoteViewsDispatcher service = RemoteViewsDispatcher.getInstance();

	private static final HashMap methodsByName = new HashMap();

	private static final HashMap transactionsByName = new HashMap();

	private static final SparseArray transactionsByCode = new SparseArray();

	private static final SparseArray namesByCode = new SparseArray();

	private static final String descriptor;

	private static final int updateIdsCode;

	private static final int updateProviderCode;

	private static final int getIdsCode;

	static {
		// Each method name becomes TRANSACTION_<name>, matching the stub's constant fields.
		registerTransaction("updateAppWidgetIds", methodsByName,
				transactionsByName);
		registerTransaction("updateAppWidgetProvider", methodsByName,
				transactionsByName);
		registerTransaction("getAppWidgetIds", methodsByName,
				transactionsByName);

		Class appWidgetServiceStubClass = ReflectUtils
				.forName("com.android.internal.appwidget.IAppWidgetService$Stub");

		String dexDescriptor = "com.android.internal.appwidget.IAppWidgetService";
		try {
			Field field = appWidgetServiceStubClass
					.getDeclaredField("DESCRIPTOR");
			field.setAccessible(true);
			// If the DESCRIPTOR field cannot be read, the literal interface name assigned above is
			// kept.
			dexDescriptor = (String) field.get(null);
		} catch (Exception e) {
		}
		descriptor = dexDescriptor;

		Field[] fields = appWidgetServiceStubClass.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			f.setAccessible(true);
			String fieldName = f.getName();
			int transactionCode = -1;
			try {
				// Fields that are not Integer constants leave the code at -1.
				transactionCode = ((Integer) f.get(null)).intValue();
			} catch (Exception e) {
			}

			namesByCode.put(transactionCode, fieldName);

			if (fieldName.startsWith("TRANSACTION_")
					&& transactionsByName.containsKey(fieldName)) {
				TransactionInfo transactionInfo = (TransactionInfo) transactionsByName
						.get(fieldName);
				transactionInfo.code = transactionCode;
				transactionsByCode.put(transactionCode, transactionInfo);
			}
		}
		// A method with no matching stub field keeps the int default of 0.
		updateIdsCode = ((TransactionInfo) transactionsByName
				.get("TRANSACTION_updateAppWidgetIds")).code;
		updateProviderCode = ((TransactionInfo) transactionsByName
				.get("TRANSACTION_updateAppWidgetProvider")).code;
		getIdsCode = ((TransactionInfo) transactionsByName
				.get("TRANSACTION_getAppWidgetIds")).code;
	}

	public AppWidgetServiceProxy(IBinder baseBinder) throws RemoteException {
		super(baseBinder);

		String dexDescriptor = "";
		if (baseBinder != null) {
			dexDescriptor = baseBinder.getInterfaceDescriptor();
		}
		// The wrapped binder must report the same descriptor as the stub; otherwise construction
		// fails.
		if (!descriptor.equals(dexDescriptor)) {
			throw new RuntimeException("bad baseBinder: " + dexDescriptor);
		}
	}

	/**
	 * Handle any transactions desired prior to forwarding onto actual endpoint
	 * 
	 * @param code
	 *            transaction code passed to transact
	 * @param data
	 *            data container passed to transact
	 * @param reply
	 *            data container passed to transact
	 * @param flags
	 *            int flags value passed to transact
	 * @return true if this transaction should NOT be forwarded to actual
	 *         endpoint
	 */
	protected boolean handleTransact(int code, Parcel data, Parcel reply,
			int flags) {
		boolean handled = false;
		if (service != null) {
			try {
				if (code == updateIdsCode) {
					handled = handleUpdateIds(code, data, reply, flags);
				} else if (code == updateProviderCode) {
					handled = handleUpdateProvider(code, data, reply, flags);
				} else if (code == getIdsCode) {
					handled = handleGetIds(code, data, reply, flags);
				}
			} catch (RemoteException e) {
				// RemoteException is rethrown unchecked, because this override cannot declare it.
				// Any other error is logged and returns false, so the call is forwarded.
				throw sneakyThrow(e);
			} catch (Throwable t) {
				Log.i(TAG, "general error", t);
			}
		}
		return handled;
	}

	/**
	 * Ids from INVALID_APPWIDGET_ID up to, but not including, INVALID_APPWIDGET_ID + 0x04000000
	 * are treated as system ids. Anything outside that range is a local id.
	 */
	boolean isValidAppWidgetId(int appWidgetId) {
		return (appWidgetId < AppWidgetManager.INVALID_APPWIDGET_ID + 0x04000000
				&& appWidgetId
						>= AppWidgetManager.INVALID_APPWIDGET_ID);
	}

	// Sends system widget ids on to the system service and updates local ids here
	private boolean handleUpdateIds(int code, Parcel data, Parcel reply,
			int flags) {
		boolean handled = false;

		if (code == updateIdsCode) {
			// Parses from the start, then restores the saved position, so a forwarded call reads
			// the parcel as it arrived.
			int oldPos = data.dataPosition();
			data.setDataPosition(0);

			data.enforceInterface(descriptor);

			int[] widgetIds = data.createIntArray();

			int validCount = 0;
			int invalidCount = 0;
			if (widgetIds != null) {
				for (int i = 0, length = widgetIds.length; i < length; i++) {
					if (isValidAppWidgetId(widgetIds[i])) {
						validCount++;
					} else {
						invalidCount++;
					}
				}
			}

			// If every id is a system id, the call is not handled and is forwarded unchanged.
			if (invalidCount == 0) {
				data.setDataPosition(oldPos);
			} else {
				RemoteViews tmpViews = null;
				if (data.readInt() != 0) {
					tmpViews = RemoteViews.CREATOR.createFromParcel(data);
				}

				data.setDataPosition(oldPos);

				if (widgetIds != null && invalidCount != 0) {
					int[] systemIds = validCount > 0 ? new int[validCount]
							: null;
					int[] localIds = invalidCount > 0 ? new int[invalidCount]
							: null;

					// Splits the ids, keeping their order, by counting down. For example, {3, -2,
					// 7} gives systemIds {3, 7} and localIds {-2}.
					for (int i = 0; i < widgetIds.length; i++) {
						if (isValidAppWidgetId(widgetIds[i])) {
							systemIds[systemIds.length - validCount] = widgetIds[i];
							validCount--;
						} else {
							localIds[localIds.length - invalidCount] = widgetIds[i];
							invalidCount--;
						}
					}

					if (systemIds != null) {
						Parcel newData = Parcel.obtain();
						Parcel newReply = Parcel.obtain();

						try {
							newData.writeInterfaceToken(descriptor);
							newData.writeIntArray(systemIds);
							if (tmpViews != null) {
								newData.writeInt(1);
								tmpViews.writeToParcel(newData, 0);
							} else {
								newData.writeInt(0);
							}

							// Sends the system ids alone in a new parcel, with the same
							// RemoteViews.
							boolean result = remote.transact(code, newData,
									newReply, flags);
							if (result) {
								newReply.readException();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							newData.recycle();
							newReply.recycle();
						}
					}

					if (localIds != null) {
						try {
							service.updateViews(localIds, tmpViews);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Reports success to the caller even if the system or local update failed.
					reply.writeNoException();
					handled = true;
				}
			}
		}
		return handled;
	}

	// Updates a provider both in the system service and locally
	private boolean handleUpdateProvider(int code, Parcel data, Parcel reply,
			int flags) {
		boolean handled = false;

		if (code == updateProviderCode) {
			int oldPos = data.dataPosition();
			data.setDataPosition(0);

			data.enforceInterface(descriptor);

			ComponentName providerCompName = null;
			if (data.readInt() != 0) {
				providerCompName = ComponentName.CREATOR.createFromParcel(data);
			}

			RemoteViews tmpViews = null;
			if (data.readInt() != 0) {
				tmpViews = RemoteViews.CREATOR.createFromParcel(data);
			}

			data.setDataPosition(oldPos);

			// Handled only when both the provider and the views are present; otherwise the call is
			// forwarded as is.
			if (providerCompName != null && tmpViews != null) {
				try {
					Parcel newReply = Parcel.obtain();

					try {
						// The original data goes to the system service unchanged; its position was
						// restored above.
						remote.transact(code, data, newReply, flags);
					} finally {
						newReply.recycle();
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}

				try {
					service.updateAll(providerCompName, tmpViews);
				} catch (Throwable t) {
					t.printStackTrace();
				}

				reply.writeNoException();
				handled = true;
			}
		}

		return handled;
	}

	// Replies with the system widget ids followed by the local ones
	private boolean handleGetIds(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean handled = false;

		if (code == getIdsCode) {
			int oldPos = data.dataPosition();
			data.setDataPosition(0);

			data.enforceInterface(descriptor);

			ComponentName providerCompName = null;
			if (data.readInt() != 0) {
				providerCompName = ComponentName.CREATOR.createFromParcel(data);
			}

			data.setDataPosition(oldPos);

			if (providerCompName != null) {
				int[] systemIds = null;
				Parcel newReply = Parcel.obtain();

				boolean result = remote.transact(code, data, newReply, flags);
				if (result) {
					boolean success = false;
					try {
						newReply.readException();
						success = true;
					} catch (Exception e) {
						Log.i(TAG, "get widgetId from system", e);
					}

					if (success) {
						systemIds = newReply.createIntArray();
					}
				}
				newReply.recycle();

				int[] localIds = null;

				if (service != null) {
					try {
						localIds = service.getWidgetIds(providerCompName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Reply is the system ids followed by the local ids. For example, system {4, 9}
				// and local {-3} give {4, 9, -3}. If either side fails, it contributes nothing.
				int systemCount = systemIds != null ? systemIds.length : 0;
				int localCount = localIds != null ? localIds.length : 0;

				int[] ids = new int[systemCount + localCount];

				if (systemIds != null) {
					for (int i = 0; i < systemIds.length; i++) {
						ids[i] = systemIds[i];
					}
				}

				if (localIds != null) {
					int base = systemCount;
					for (int i = 0; i < localIds.length; i++) {
						ids[i + base] = localIds[i];
					}
				}

				reply.setDataPosition(0);
				reply.writeNoException();
				reply.writeIntArray(ids);

				// Rewinds so the caller reads the reply from the start.
				reply.setDataPosition(0);
				handled = true;
			}
		}

		return handled;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
