/*
 * Client-side base for a Binder interface. Subclasses get a request Parcel that already carries
 * the interface token from newRequestParcel, send it with transactAndRead, and read their result
 * from the returned reply. The request Parcel is recycled inside transactAndRead. The reply is
 * handed to the caller, who must recycle it after reading.
 */
package app.adid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractBinderProxy implements IInterface {
    private final String descriptor;
    private final IBinder remote;

    protected final Parcel newRequestParcel() {
        Parcel p = Parcel.obtain();
        p.writeInterfaceToken(descriptor);
        return p;
    }

    /**
     * Flags 0 makes this a blocking two-way call. readException rethrows any exception the remote
     * side wrote into the reply, so callers only read data from a successful reply.
     */
    protected final Parcel transactAndRead(int id, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(id, request, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        return reply;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    // The descriptor argument is not used; the interface token is always the advertising ID service.
    protected AbstractBinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }
}
