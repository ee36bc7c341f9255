/*
 * Remote call that registers for location updates. Run against a connected client, it hands the
 * callback holder, the LocationRequest and the task source to LocationClientImpl.requestUpdates.
 */
package location.client;

import com.google.android.gms.location.LocationRequest;

import api.Api;
import apiinternal.RemoteCall;
import tasks.TaskCompletionSource;

final class LocationRequestCall implements RemoteCall {
  /**
   * LocationClient also registers this same holder as the unregister call, so registration and
   * removal share one ListenerHolder.
   */
  private final LocationCallbackHolder registration;
  private final LocationRequest request;

  LocationRequestCall(LocationCallbackHolder registration, LocationRequest request) {
    super();
    this.registration = registration;
    this.request = request;
  }

  public final void accept(Object client, Object tcs) {
    TaskCompletionSource taskSource = ((TaskCompletionSource)tcs);
    LocationClientImpl clientImpl = ((LocationClientImpl)client);
    Api api = LocationClient.API;
    clientImpl.requestUpdates(this.registration, this.request, taskSource);
  }
}
