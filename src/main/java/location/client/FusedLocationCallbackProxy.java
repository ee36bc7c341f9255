/*
 * Caller-side wrapper of a remote binder for the fused location provider callback interface; it
 * passes the binder and the interface descriptor to BaseOathActivity.
 */
package location.client;

import android.os.IBinder;

public final class FusedLocationCallbackProxy extends BaseOathActivity implements FusedLocationCallback {
  FusedLocationCallbackProxy(IBinder binder) {
    super(binder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
  }
}
