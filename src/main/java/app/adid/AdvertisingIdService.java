/*
 * Binder interface with two remote calls: one reads an ID string and one sends a boolean flag and
 * gets a boolean back.
 */
package app.adid;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    String getId() throws RemoteException;

    boolean sendFlag(boolean limit) throws RemoteException;
}
