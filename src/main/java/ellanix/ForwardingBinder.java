package ellanix;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.ShellCallback;

import java.io.FileDescriptor;
import java.util.HashMap;

/**
 * IBinder that passes every call to remote, apart from the transactions that handleTransact
 * answers itself.
 */
abstract class ForwardingBinder implements IBinder {
    /**
     * The same TransactionInfo object is stored in both maps, so setting its code through one map
     * is visible through the other.
     */
    protected static void registerTransaction(String methodName,
            HashMap methodsByName, HashMap transactionsByName) {
        final String transactionName = "TRANSACTION_" + methodName;
        TransactionInfo transactionInfo = new TransactionInfo();
        transactionInfo.methodName = methodName;
        transactionInfo.transactionName = transactionName;
        methodsByName.put(methodName, transactionInfo);
        transactionsByName.put(transactionName, transactionInfo);
    }

    protected IBinder remote;

    /**
     * Construct a ForwardingBinder using the specified base implementation
     * 
     * @param baseBinder
     *            base implementation to forward to
     */
    public ForwardingBinder(IBinder baseBinder) {
        this.remote = baseBinder;
    }

    /**
     * Invokes the dump method of the base implementation.
     */
    public void dump(FileDescriptor fd, String[] args) throws RemoteException {
        remote.dump(fd, args);
    }

    /**
     * Invokes the dump method of the base implementation.
     */
    public void dumpAsync(FileDescriptor fd, String[] args)
            throws RemoteException {
        remote.dump(fd, args);
    }

    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err,
            String[] args, ShellCallback shellCallback, ResultReceiver resultReceiver)
            throws RemoteException {
        remote.shellCommand(in, out, err, args, shellCallback, resultReceiver);
    }

    public String getInterfaceDescriptor() throws RemoteException {
        return remote.getInterfaceDescriptor();
    }

    public boolean isBinderAlive() {
        return remote.isBinderAlive();
    }

    public void linkToDeath(DeathRecipient recipient, int flags)
            throws RemoteException {
        remote.linkToDeath(recipient, flags);
    }

    public boolean pingBinder() {
        return remote.pingBinder();
    }

    public IInterface queryLocalInterface(String descriptor) {
        return remote.queryLocalInterface(descriptor);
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
    protected abstract boolean handleTransact(int code, Parcel data,
            Parcel reply, int flags);

    /**
     * @return true if this transact was handled here, otherwise the result of
     *         the base implementation's transact
     * @throws RemoteException
     *             if transact on base implementation throws this exception
     * 
     */
    public boolean transact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // If handleTransact returns true, reply has already been filled and remote is not called.
        return handleTransact(code, data, reply, flags) ? true : remote
                .transact(code, data, reply, flags);
    }

    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return remote.unlinkToDeath(recipient, flags);
    }
}
