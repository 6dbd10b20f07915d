package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceProxy implements DialogOwner, IInterface {

    public final IBinder remote;

    public ServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * Recycles args on every path, so callers must not reuse it. The caller owns the returned
     * reply and must recycle it. On a RuntimeException, including one rethrown by readException,
     * or a RemoteException, the reply is recycled before the exception is rethrown.
     */
    public final Parcel transact(int method, Parcel args) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(method, args, reply, 0);
            reply.readException();
        } catch (RuntimeException | RemoteException re) {
            reply.recycle();
            throw re;
        } finally {
            args.recycle();
        }
        return reply;
    }
}
