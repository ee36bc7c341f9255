/*
 * Notifier that delivers one stored LocationResult to a LocationCallback listener. The owner
 * argument is not stored, and a failed notification does nothing.
 */
package location.client;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationResult;

import locationapi.LocationCallback;

final class LocationResultNotifier implements ListenerHolder.Notifier {
  final LocationResult result;

  LocationResultNotifier(LocationNotifierOwner owner, LocationResult result) {
    super();
    this.result = result;
  }

  public final void notifyListener(Object listener) {
    ((LocationCallback)listener).onLocationResult(this.result);
  }

  public final void onNotifyListenerFailed() {
  }
}
