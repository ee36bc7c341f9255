/*
 * Base for a local implementation of the service, registered under the fixed interface token.
 * asInterface hands callers either that local object or a proxy.
 */
package app.adid;

import android.os.IBinder;
import android.os.IInterface;

import location.client.BinderStub;

public abstract class AdvertisingIdServiceStub extends BinderStub implements AdvertisingIdService {
    protected AdvertisingIdServiceStub() {
        super("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    public static AdvertisingIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // queryLocalInterface returns the object itself when the binder lives in this process, so
        // calls skip marshalling; otherwise a proxy is wrapped around the remote binder.
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (iInterface instanceof AdvertisingIdService) {
            return (AdvertisingIdService) iInterface;
        }
        return new AdvertisingIdServiceProxy(binder);
    }
}
