/*
 * Client proxy that turns each interface call into one transaction on the remote binder. Code 1
 * reads a string ID, and code 2 writes a boolean and reads a boolean reply.
 */
package app.adid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends AbstractBinderProxy implements AdvertisingIdService {
    AdvertisingIdServiceProxy(IBinder target) {
        super(target, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean sendFlag(boolean limit) throws RemoteException {
        Parcel data = newRequestParcel();
        ParcelUtils.writeBoolean(data, true);
        Parcel reply = transactAndRead(2, data);
        boolean result = ParcelUtils.readBoolean(reply);
        // transactAndRead returns the reply without recycling it, so each method recycles it here
        // once the value has been read.
        reply.recycle();
        return result;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel reply = transactAndRead(1, newRequestParcel());
        String id = reply.readString();
        reply.recycle();
        return id;
    }
}
