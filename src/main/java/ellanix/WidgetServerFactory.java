package ellanix;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.RemoteViews;

/**
 * Turns a widget server's binder into a WidgetHandler: the binder's own handler when it lives in
 * this process, otherwise a proxy that sends each call as a transaction.
 */
class WidgetServerFactory {
    static final String DESCRIPTOR = "com.daldato.dxwidget.IWidgetServer";
    static final int TRANSACTION_getHostId = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_getAppWidgetIds = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_updateAppWidget = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_updateAllAppWidgets = IBinder.FIRST_CALL_TRANSACTION + 3;

    static WidgetHandler create(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof WidgetHandler) {
            return (WidgetHandler) local;
        }
        return new Proxy(binder);
    }

    private static class Proxy implements WidgetHandler {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        public IBinder asBinder() {
            return remote;
        }

        public int getHostId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_getHostId, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        public int[] getAppWidgetIds(ComponentName provider) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                writeOptional(data, provider);
                remote.transact(TRANSACTION_getAppWidgetIds, data, reply, 0);
                reply.readException();
                return reply.createIntArray();
            } catch (RemoteException e) {
                return null;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        public void updateAppWidget(int[] appWidgetIds, RemoteViews views) {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeIntArray(appWidgetIds);
                writeOptional(data, views);
                remote.transact(TRANSACTION_updateAppWidget, data, null, IBinder.FLAG_ONEWAY);
            } catch (RemoteException e) {
            } finally {
                data.recycle();
            }
        }

        public void updateAllAppWidgets(ComponentName provider, RemoteViews views) {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                writeOptional(data, provider);
                writeOptional(data, views);
                remote.transact(TRANSACTION_updateAllAppWidgets, data, null, IBinder.FLAG_ONEWAY);
            } catch (RemoteException e) {
            } finally {
                data.recycle();
            }
        }

        private static void writeOptional(Parcel data, android.os.Parcelable value) {
            if (value == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                value.writeToParcel(data, 0);
            }
        }
    }
}
