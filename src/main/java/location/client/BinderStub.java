/*
 * Base for local binder objects that receive incoming transactions. The constructor registers the
 * object under its interface descriptor, and onTransact screens each call before handing it to the
 * subclass's handleTransaction.
 */
package location.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {
  protected BinderStub(String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // Codes above the user range are system transactions handled by Binder itself.
    if (code > 0xFFFFFF) {
      // A system transaction that Binder does not consume still falls through to
      // handleTransaction; the subclasses in this package return false for codes they do not know.
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      // A user-range call must carry the matching interface token, or enforceInterface throws
      // SecurityException, so subclasses only see correctly addressed parcels.
      data.enforceInterface(getInterfaceDescriptor());
    }
    return handleTransaction(code, data, reply, flags);
  }

  protected abstract boolean handleTransaction(
      int transactionCode, Parcel parcel, Parcel parcel2, int executionParameters);
}
